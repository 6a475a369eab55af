/*
 * Binds MediaBean items into a grid of picture cells that the user taps to select or deselect,
 * with at most ChooseSum selections. Each cell loads its path through Glide with disk caching off.
 * Only videos show the duration label and play icon, and iv_select mirrors isSelect. A tap updates
 * the bean, the selector view and the SelectNum count, then reports the adapter position through
 * OnClick_Add or OnClick_Remove.
 */
package com.mivetia.oohla.view.home.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.utils.ToastUtils;
import com.mivetia.oohla.view.home.model.MediaBean;

import java.util.List;

public abstract class PictureAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {

    private int ChooseSum;

    /**
     * Counts only selections made by taps in this adapter. It starts at 0 even if some beans
     * already arrive marked selected.
     */
    private int SelectNum = 0;

    private Activity activity;

    public abstract void OnClick_Add(int position);

    public abstract void OnClick_Remove(int position);

    protected PictureAdapter(Activity activity, int ChooseSum, List<MediaBean> data) {
        super(R.layout.item_picture_holder, data);
        this.activity = activity;
        this.ChooseSum = ChooseSum;



    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        //设置图片
        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.getPath()).placeholder(R.drawable.icon_image_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_image);
        //显示或隐藏视频时间
        if (item.getType() == MediaBean.Type.Video) {
            helper.setText(R.id.tv_video_duration, formatTime(item.getDuration()))
                    .setGone(R.id.tv_video_duration, true)
                    .setGone(R.id.iv_video_play, true);
        } else {
            helper.setGone(R.id.tv_video_duration, false)
                    .setGone(R.id.iv_video_play, false);
        }

        ImageView iv_select = helper.getView(R.id.iv_select);
        iv_select.setSelected(item.isSelect());

        // getAdapterPosition is read at tap time, so the reported position follows later inserts
        // or removals.
        helper.itemView.setOnClickListener((View.OnClickListener) v -> {

            if (!item.isSelect()) {
                // Once the cap is reached, only a toast is shown: the bean stays unselected and no
                // callback fires.
                if (SelectNum >= ChooseSum) {
                    ToastUtils.show("一次最多選擇" + ChooseSum + "張");
                } else {
                    item.setSelect(true);
                    iv_select.setSelected(item.isSelect());
                    SelectNum += 1;
                    OnClick_Add(helper.getAdapterPosition());
                }
            } else {
                item.setSelect(false);
                iv_select.setSelected(item.isSelect());
                SelectNum -= 1;

                OnClick_Remove(helper.getAdapterPosition());

            }

        });
    }

    /**
     * Converts milliseconds to mm:ss. For example, 125000 ms is 125 s, which gives "02:05". A
     * seconds part of 0 is raised to 1, so 60000 ms gives "01:01" and 500 ms gives "00:01".
     */
    private String formatTime(int duration) {
        int second = duration / 1000;
        int se = second % 60;
        if (se == 0) {
            se = 1;
        }
        int mi = second / 60;
        String time = mi < 10 ? "0" + mi : mi + "";
        if (se < 10) {
            time += ":0" + se;
        } else {
            time += ":" + se;
        }
        return time;
    }
}

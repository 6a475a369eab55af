/*
 * Lists circles in a selection popup, each with logo, name, member and post counts, and a check
 * mark on the circle whose id equals Id. When foundBoolean is true, items whose isfound is "1" or
 * "2" show a section header with one of two fixed labels. replaceDataS sets the flag together with
 * new data, so headers appear only for the lists the caller marks. A tap reports the current
 * adapter position to onItemClick.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.location.Circle_list;
import com.mivetia.oohla.widget.RatioImageView;

import java.util.Collection;
import java.util.List;

/**
 * 选择圈子弹出Adapter
 */
public abstract class SelectCirclePoPuWindowAdapter extends BaseQuickAdapter<Circle_list.Circledata, BaseViewHolder> {
    /**
     * Shadows BaseQuickAdapter's own mContext and is the context used for Glide loads here.
     */
    Context mContext;
    //当前选中圈子的id
    String Id;
    /**
     * 用于标记检索展示第一个list是否要用我关注的，热门推荐
     */
    boolean foundBoolean = true;

	protected abstract void onItemClick(int position);

    protected SelectCirclePoPuWindowAdapter(Context mContext, List<Circle_list.Circledata> data,String Id) {
        super(R.layout.item_select_circle_po_pu_window, data);
        this.mContext=mContext;
        this.Id=Id;
    }

    public void replaceDataS(Collection<? extends Circle_list.Circledata> listss, boolean foundBoolean) {
        // The flag is set before replaceData because replacing the data triggers a rebind whose
        // convert calls read it.
        this.foundBoolean=foundBoolean;
       this.replaceData(listss);
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle_list.Circledata item) {
        if (foundBoolean){
            if (item.getIsfound().equals("1")){
                helper.setText(R.id.txt_focus,"我关注的").setGone(R.id.txt_focus,true);
            }else if (item.getIsfound().equals("2")){
                helper.setText(R.id.txt_focus,"热门推荐").setGone(R.id.txt_focus,true);
            }else {
                helper.setGone(R.id.txt_focus,false);
            }
        }else {
            helper.setGone(R.id.txt_focus,false);
        }
        RatioImageView imageView= helper.getView(R.id.img_logo);
        Glide.with(mContext).load(item.getLogo())
                .error(R.mipmap.circle_default_logo) //加载失败显示的图片
                .placeholder(R.mipmap.circle_default_logo)//加载过程中显示的图片
                .fallback(R.mipmap.circle_default_logo) //url为空的时候,显示的图片
                .into(imageView);
        helper.setText(R.id.text_name, item.getName());
        helper.setText(R.id.text_user_count,"成員"+item.getUser_count()+"人");
        helper.setText(R.id.text_con_count,"帖子"+item.getCon_count());

        // Id and each item's isfound must be non-null, since equals is called on them.
        if (Id.equals(item.getId())){//圈子id
            helper.setGone(R.id.choose_img,true);
        }else {
            helper.setGone(R.id.choose_img,false);
        }

        helper.itemView.setOnClickListener(v -> onItemClick(helper.getAdapterPosition()));

    }
}

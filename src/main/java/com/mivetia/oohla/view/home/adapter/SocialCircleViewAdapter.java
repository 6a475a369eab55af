/*
 * Displays a row of circle logos and names. Glide shows a default logo while loading, on failure
 * and for empty URLs. A tap passes the circle's id, not its position, to onItemClick.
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
 * 社交圈子head的recyclerViewAdapter
 */

public abstract class SocialCircleViewAdapter extends BaseQuickAdapter<Circle_list.Circledata, BaseViewHolder> {
    Context context;

    public SocialCircleViewAdapter(Context context, List<Circle_list.Circledata> data) {
        super(R.layout.circle_head_recycler_view_item, data);
        this.context=context;
    }

    @Override
    public void replaceData(Collection<? extends Circle_list.Circledata> newData) {
        super.replaceData(newData);
    }

    @Override
    protected void convert(BaseViewHolder helper, Circle_list.Circledata item) {
        RatioImageView imageView= helper.getView(R.id.circle_head_item_img);
        Glide.with(context).load(item.getLogo())
                .error(R.mipmap.circle_default_logo) //加载失败显示的图片
                .placeholder(R.mipmap.circle_default_logo)//加载过程中显示的图片
                .fallback(R.mipmap.circle_default_logo) //url为空的时候,显示的图片
                .into(imageView);
        helper.setText(R.id.circle_head_item_tv,item.getName());
        // The id comes from the item bound here, so the callback does not depend on the adapter
        // position.
        helper.itemView.setOnClickListener(v -> onItemClick(item.getId()));
    }

    protected abstract void onItemClick(String id);


}

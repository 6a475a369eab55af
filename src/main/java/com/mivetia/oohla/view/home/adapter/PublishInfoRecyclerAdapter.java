/*
 * Binds a bottom-menu list in which every row shows the same fixed label and album image, whatever
 * its string holds. The string is used only as the argument handed to onItemClick when the row is
 * tapped.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;

import java.util.List;

public abstract class PublishInfoRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * 底部菜单item点击事件
     */
    protected abstract void onItemClick(String item);

    /**
     * The Context argument is not kept.
     */
    public PublishInfoRecyclerAdapter(Context mContext, List<String> data) {
        super(R.layout.item_bottom_menu_listview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_listview, "相册");
        helper.setBackgroundRes(R.id.bottomMenu_image, R.mipmap.circle_album);
        helper.itemView.setOnClickListener(v -> onItemClick(item));
    }
}

/*
 * Shows bottom-menu entries, each with a background image and a text label, and forwards row taps
 * to the subclass's onItemClick with the adapter position.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.model.BottomMenuBean;

import java.util.List;

public abstract class MenuPoPuWindowAdapter extends BaseQuickAdapter<BottomMenuBean, BaseViewHolder> {


    protected MenuPoPuWindowAdapter(Context context, List<BottomMenuBean> data) {
        super(R.layout.item_bottom_menu_listview,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, BottomMenuBean item) {
        // getImage must return a drawable resource id, because setBackgroundRes takes one.
        helper.setBackgroundRes(R.id.bottomMenu_image, item.getImage());
        helper.setText(R.id.tv_listview, item.getMenuItem());
        // The position is read when the tap happens, so it follows later changes to the list.
        helper.itemView.setOnClickListener(v -> onItemClick(helper.getAdapterPosition()));
    }

    protected abstract void onItemClick(int position);


}

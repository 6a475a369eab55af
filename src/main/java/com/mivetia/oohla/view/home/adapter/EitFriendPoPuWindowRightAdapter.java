/*
 * Shows each given string in its own item_eit_friend_right row and hands the tapped string to the
 * subclass's onItemClick; BaseQuickAdapter calls convert for every row it binds.
 */
package com.mivetia.oohla.view.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;

import java.util.List;

/**
 * The A-Z index beside the friend list. A tap reports the letter.
 */
public abstract class EitFriendPoPuWindowRightAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected EitFriendPoPuWindowRightAdapter(List<String> data) {
        super(R.layout.item_eit_friend_right, data);
    }

    protected abstract void onItemClick(String name);

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_letter, item);
        // Captures the bound string, so the callback gets the letter the row shows.
        helper.itemView.setOnClickListener(v -> onItemClick(item));
    }
}

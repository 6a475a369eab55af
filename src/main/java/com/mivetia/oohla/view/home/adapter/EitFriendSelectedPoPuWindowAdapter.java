/*
 * Shows one item_eit_friend_selected row per chosen FriendList, holding only the friend's avatar
 * and reacting to no taps.
 */
package com.mivetia.oohla.view.home.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.model.FriendList;

import java.util.List;

/**
 * The avatars of the friends chosen so far.
 */
public class EitFriendSelectedPoPuWindowAdapter extends BaseQuickAdapter<FriendList, BaseViewHolder> {

    private final Activity activity;

    public EitFriendSelectedPoPuWindowAdapter(Activity activity, List<FriendList> data) {
        super(R.layout.item_eit_friend_selected, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendList item) {
        ImageView avatar = helper.getView(R.id.iv_avatar);
        // The usercenter image shows while the face loads and stays when it fails or is missing,
        // so a reused row never keeps another friend's avatar.
        Glide.with(activity).load(item.getFace()).placeholder(R.mipmap.usercenter).error(R.mipmap.usercenter).into(avatar);
    }
}

/*
 * Shows people to follow as an avatar, a name and a follow button whose label and background come
 * from the item's follow flag. BaseQuickAdapter calls convert for each row it binds. The button
 * hands the subclass the row's current adapter position, while a tap on the row hands over the
 * item itself. The adapter never changes the flag, so the button shows a new state only after the
 * item changes and its row is bound again.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.model.FriendRecyclerData;

import java.util.List;

/**
 * People to follow: avatar, name and a follow button showing whether they are followed. The
 * button reports the row's position, a tap on the row the person.
 */
public abstract class FriendRecyclerAdapter extends BaseQuickAdapter<FriendRecyclerData, BaseViewHolder> {

    private final Context context;

    protected FriendRecyclerAdapter(Context context, List<FriendRecyclerData> data) {
        super(R.layout.item_friend_recycler, data);
        this.context = context;
    }

    protected abstract void onFollowClick(int position);

    protected abstract void onItemClick(FriendRecyclerData data);

    @Override
    protected void convert(BaseViewHolder helper, FriendRecyclerData item) {
        ImageView avatar = helper.getView(R.id.iv_avatar);
        // Center-crops and then circle-crops, so a non-square photo fills the round avatar without
        // stretching.
        Glide.with(context).load(item.getPhoto()).placeholder(R.mipmap.usercenter).error(R.mipmap.usercenter)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(avatar);
        helper.setText(R.id.tv_name, item.getName());
        // Only the exact string "0" means not followed; null, "1" or any other value shows the
        // followed label on the gray background.
        if ("0".equals(item.getFollow())) {
            helper.setText(R.id.tv_follow, "關注").setBackgroundRes(R.id.tv_follow, R.drawable.shape_red_bg);
        } else {
            helper.setText(R.id.tv_follow, "已關注").setBackgroundRes(R.id.tv_follow, R.drawable.shape_gray_bg);
        }
        helper.getView(R.id.tv_follow).setOnClickListener(v -> {
            // A row whose list is changing has no position until the next layout.
            if (helper.getAdapterPosition() != RecyclerView.NO_POSITION) onFollowClick(helper.getAdapterPosition());
        });
        // Captures the bound item instead of a position, so this callback needs no position check.
        helper.itemView.setOnClickListener(v -> onItemClick(item));
    }
}

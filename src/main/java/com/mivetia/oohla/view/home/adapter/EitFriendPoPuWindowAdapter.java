/*
 * Lists the friends to mention in a RecyclerView with sticky letter headers, keeping its own copy
 * of the FriendList rows. getItemViewType folds every item type into 1 (header) or 0 (friend),
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Each friend
 * row's chosen mark comes from isChoose, and a changed flag shows only once the rows are redrawn,
 * for instance through replaceData.
 */
package com.mivetia.oohla.view.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jay.widget.StickyHeaders;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.model.FriendList;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends to mention, grouped under letter headers (rows of itemType 1). A tap on a friend row
 * reports its position.
 */
public abstract class EitFriendPoPuWindowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {

    private static final int TYPE_HEADER = 1;

    private final Activity activity;
    private final List<FriendList> data = new ArrayList<>();

    protected EitFriendPoPuWindowAdapter(Activity activity, List<FriendList> data) {
        this.activity = activity;
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            this.data.addAll(data);
        }
    }

    protected abstract void setOnClickChoose(int position);

    @Override
    public boolean isStickyHeader(int position) {
        return data.get(position).getItemType() == TYPE_HEADER;
    }

    public void replaceData(List<FriendList> list) {
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
        // Redraws every row even when the contents are unchanged, so changed isChoose flags on the
        // same items are shown.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 becomes 0, so there are only two layouts; an item of type 2, for
        // example, is drawn as a friend row.
        return data.get(position).getItemType() == TYPE_HEADER ? TYPE_HEADER : 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(viewType == TYPE_HEADER
                ? R.layout.item_eit_friend_header : R.layout.item_eit_friend, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; views are
        // looked up by id on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendList item = data.get(position);
        if (getItemViewType(position) == TYPE_HEADER) {
            ((TextView) holder.itemView.findViewById(R.id.tv_letter)).setText(item.getFist());
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getNickname());
        Glide.with(activity).load(item.getFace()).placeholder(R.mipmap.usercenter).error(R.mipmap.usercenter)
                .into((ImageView) holder.itemView.findViewById(R.id.iv_avatar));
        // choose_img is marked selected exactly when isChoose is true, and the mark changes only
        // when the row is bound again.
        holder.itemView.findViewById(R.id.choose_img).setSelected(item.isChoose());
        // The position is read at tap time, not captured from position, so the callback gets the
        // row's current place after rows above it are added or removed.
        holder.itemView.setOnClickListener(v -> setOnClickChoose(holder.getAdapterPosition()));
    }
}

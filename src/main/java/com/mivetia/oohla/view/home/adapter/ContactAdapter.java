/*
 * Shows FriendList rows in a RecyclerView. Rows whose item type is 1 are letter headers, and every
 * other row is a user. getItemViewType reads the type from the item, and onCreateViewHolder uses
 * it to pick the letter layout or the user layout. onBindViewHolder then fills either the letter
 * or the name and avatar, and last calls bindUser to wire the taps to the subclass's two
 * callbacks. The rows live in the adapter's own list, which only the constructors and replaceData
 * fill.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.widget.StickyHeaders;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.model.FriendList;

import java.util.ArrayList;
import java.util.List;

/**
 * Followed users under letter headers (FriendList item type 1); a tap on a user row or on its
 * message button goes to the subclass.
 */
public abstract class ContactAdapter extends RecyclerView.Adapter<BaseViewHolder> implements StickyHeaders {

    private static final int TYPE_HEADER = 1;

    private final Context context;
    private final List<FriendList> data = new ArrayList<>();
    private final int userLayout;

    public ContactAdapter(Context context, List<FriendList> data) {
        this(context, data, R.layout.item_contact_friend);
    }

    /**
     * A subclass may pass its own user-row layout, but that layout must still hold tv_name,
     * img_head and tv_direct_message, which onBindViewHolder and bindUser look up by id.
     */
    protected ContactAdapter(Context context, List<FriendList> data, int userLayout) {
        this.context = context;
        this.userLayout = userLayout;
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            this.data.addAll(data);
        }
    }

    protected abstract void setOnClickChoose(FriendList friendSelect);

    protected abstract void setOnClickDirectMessages(FriendList item);

    /**
     * The list must not be null, since addAll throws on null. Every row, headers included, is
     * redrawn.
     */
    public void replaceData(List<FriendList> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Tells StickyHeaders which rows to pin: exactly the rows of type 1.
     */
    @Override
    public boolean isStickyHeader(int position) {
        return getItemViewType(position) == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is passed to onCreateViewHolder as viewType, so any value other than
        // 1 gets the user layout.
        return data.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_contact_letter : userLayout;
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FriendList item = data.get(position);
        if (item.getItemType() == TYPE_HEADER) {
            holder.setText(R.id.tv_letter, item.getFist());
            return;
        }
        holder.setText(R.id.tv_name, item.getNickname());
        ImageView head = holder.getView(R.id.img_head);
        Glide.with(context).load(item.getFace()).error(R.drawable.im_default_avatar).into(head);
        // Called after the name and avatar are set, so a subclass that overrides bindUser finds
        // them already filled.
        bindUser(holder, item);
    }

    /** The taps of a user row: the row chooses the user, its message button writes to them. */
    protected void bindUser(BaseViewHolder holder, FriendList item) {
        holder.itemView.setOnClickListener(v -> setOnClickChoose(item));
        holder.getView(R.id.tv_direct_message).setOnClickListener(v -> setOnClickDirectMessages(item));
    }
}

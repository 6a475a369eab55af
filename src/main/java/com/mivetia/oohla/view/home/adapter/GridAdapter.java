/*
 * Shows media accounts in a grid and lets the user pick several, keeping each pick as "1" or "0"
 * in the item's select field. Binding marks the row selected from that field, and a tap flips the
 * field and rebinds only that row. getSelectedCids reads the same fields to build the id list. The
 * adapter works on the caller's list and items themselves, so the caller sees every pick directly.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home_list.Media_List;

import java.util.List;

/** The interests grid: each media account with its picture and name; a tap picks it or drops it. */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list itself; its items carry the pick state.
     */
    private final List<Media_List.mList> list;

    public GridAdapter(Context context, List<Media_List.mList> list) {
        this.context = context;
        this.list = list;
    }

    /** The ids of the picked accounts, comma-separated ("" when none is). */
    public String getSelectedCids() {
        StringBuilder cids = new StringBuilder();
        for (Media_List.mList item : list) {
            // Only "1" counts as picked; null or any other value is treated as not picked.
            if ("1".equals(item.getSelect())) {
                // A comma goes only between ids: picks with ids 4, 7 and 9 give "4,7,9", and a
                // single pick with id 4 gives "4".
                if (cids.length() > 0) cids.append(',');
                cids.append(item.getId());
            }
        }
        return cids.toString();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_interest_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Media_List.mList item = list.get(position);
        holder.name.setText(item.getName());
        Glide.with(context).load(item.getPhoto()).placeholder(R.drawable.interest_photo_default)
                .error(R.drawable.interest_photo_default).into(holder.photo);
        holder.itemView.setSelected("1".equals(item.getSelect()));
        holder.itemView.setOnClickListener(v -> {
            // "1" becomes "0", and any other value, null included, becomes "1".
            item.setSelect("1".equals(item.getSelect()) ? "0" : "1");
            // Rebinds only this row so its selected look updates; getAdapterPosition gives the
            // row's current place even if rows moved since it was bound.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the photo and name views once per created row, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.interest_photo);
            name = view.findViewById(R.id.interest_name);
        }
    }
}

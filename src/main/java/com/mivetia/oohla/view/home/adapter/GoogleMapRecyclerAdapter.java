/*
 * Lists nearby places by site name, one item_google_map_recycler row each. A tap passes the bound
 * GetAroundSite itself to the subclass's onItemClick, so the callback needs no index into the
 * list.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.model.GetAroundSite;

import java.util.List;

/**
 * Places to choose on the map screen. A tap reports the place.
 */
public abstract class GoogleMapRecyclerAdapter extends BaseQuickAdapter<GetAroundSite, BaseViewHolder> {

    protected GoogleMapRecyclerAdapter(Context context, List<GetAroundSite> data) {
        super(R.layout.item_google_map_recycler, data);
    }

    protected abstract void onItemClick(GetAroundSite result);

    @Override
    protected void convert(BaseViewHolder helper, GetAroundSite item) {
        helper.setText(R.id.tv_site_name, item.getSiteName());
        helper.itemView.setOnClickListener(v -> onItemClick(item));
    }
}

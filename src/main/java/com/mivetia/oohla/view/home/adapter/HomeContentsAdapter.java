/*
 * Feeds an AdapterView with content rows from item_home_contents, each showing a cover, a title
 * and a time description. The caller's list is read on every call, so the caller must call
 * notifyDataSetChanged after changing it for the view to pick up the change.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.oohla.newworld.R;

import java.util.List;

/** Content items (cover, title, length or time) of the caller's list, which it shows as it changes. */
public class HomeContentsAdapter extends BaseAdapter {

    private final Context context;
    private final List<ContentsBean.DatasBean> datas;

    public HomeContentsAdapter(Context context, List<ContentsBean.DatasBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ContentsBean.DatasBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a recycled row is refilled, so every
        // field is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_contents, parent, false);
        }
        ContentsBean.DatasBean data = datas.get(position);
        // A row whose icon is missing or fails to load shows default_logo_rect.
        Glide.with(context).load(data.getIcon()).error(R.mipmap.default_logo_rect)
                .into((ImageView) convertView.findViewById(R.id.contents_icon));
        ((TextView) convertView.findViewById(R.id.contents_title)).setText(data.getName());
        ((TextView) convertView.findViewById(R.id.contents_time)).setText(data.getTimedesc());
        return convertView;
    }
}

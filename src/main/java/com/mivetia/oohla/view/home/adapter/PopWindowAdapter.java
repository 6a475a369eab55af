/*
 * Feeds a popup ListView with language entries. Each row shows a LunguagesMenu language name and
 * its icon, loaded by Glide, which shows a default avatar if loading fails. Rows are recycled
 * through a ViewHolder kept in the view tag. Each newly inflated row gets a fixed height.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.LunguagesMenu;

import java.util.ArrayList;

public class PopWindowAdapter extends BaseAdapter {
    private Context context;//上下文
    private ArrayList<LunguagesMenu> typeSelectlist = new ArrayList<LunguagesMenu>();//数据源
    public PopWindowAdapter(Context context, ArrayList<LunguagesMenu> typeSelectlist) {
        super();
        this.context = context;
        this.typeSelectlist = typeSelectlist;
    }

    @Override
    public int getCount() {
        return typeSelectlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LunguagesMenu, so callers of getItem receive an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_adapter, null);
            //指定listview item控件高度，设置item布局参数
            AbsListView.LayoutParams  layoutParams = new AbsListView.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 120);
            convertView.setLayoutParams(layoutParams);

            holder = new ViewHolder();
            holder.countries = (ImageView) convertView.findViewById(R.id.iv_countries);
            holder.language = (TextView) convertView.findViewById(R.id.tv_language);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (typeSelectlist != null && typeSelectlist.size() > 0) {
            // The loop acts only when i equals position, so it binds exactly the entry at position
            // and nothing else.
            for (int i = 0; i < typeSelectlist.size(); i++) {
                if (i==position){//相等显示文字与图片
                    holder.language.setText(typeSelectlist.get(i).getLanguage());
                    Glide.with(context).load(typeSelectlist.get(i).getIcon()).error(R.mipmap.avatar_def).into(holder.countries);
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView countries;
        TextView language;
    }
}

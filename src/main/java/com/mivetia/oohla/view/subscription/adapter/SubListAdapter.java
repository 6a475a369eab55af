/*
 * Feeds a media account's videos to a grid: each cell's cover is loaded with Glide and the video's
 * name is shown. The adapter holds the caller's list itself, not a copy, so changes appear once
 * the caller calls notifyDataSetChanged.
 */
package com.mivetia.oohla.view.subscription.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivetia.oohla.core.mode.subscription.api.VideoListMode;
import com.oohla.newworld.R;

import java.util.ArrayList;

/** A media account's videos as grid cells: cover and title. Shows the caller's list as it changes. */
public class SubListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Shared with the caller and must not be null, because getCount reads its size.
     */
    private final ArrayList<VideoListMode> list;

    public SubListAdapter(Activity activity, ArrayList<VideoListMode> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VideoListMode getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so the cover and the title are set every time to make a reused cell
        // show this video.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sub_video, parent, false);
        }
        VideoListMode video = list.get(position);
        // Loading into the view replaces any earlier Glide request on a recycled cell, and a
        // failed load shows default_logo_rect.
        Glide.with(activity).load(video.getIcon()).error(R.mipmap.default_logo_rect)
                .into((ImageView) convertView.findViewById(R.id.sub_video_cover));
        ((TextView) convertView.findViewById(R.id.sub_video_title)).setText(video.getName());
        return convertView;
    }
}

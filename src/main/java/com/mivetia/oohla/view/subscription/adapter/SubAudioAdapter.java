/*
 * Lists a media account's audios, showing each row's title, length and date. A title is blue only
 * on the row that is both the current track and playing. The adapter keeps its own copy of the
 * rows, which setList replaces. setCurrentPlayPosition only stores the state, so the caller must
 * refresh the list for the colours to change.
 */
package com.mivetia.oohla.view.subscription.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.oohla.newworld.R;

import java.util.ArrayList;
import java.util.List;

/** A media account's audios: title, length and date; the playing row is shown in blue. */
public class SubAudioAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * A private copy: changes to the caller's list do not show until setList is called.
     */
    private final List<AudioNews> list = new ArrayList<>();
    /**
     * -1 means no row is the current track, so every title is grey.
     */
    private int currentPlayPosition = -1;
    private boolean isPlaying;

    public SubAudioAdapter(Activity activity, List<AudioNews> list) {
        this.activity = activity;
        this.list.addAll(list);
    }

    public void setList(List<AudioNews> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setCurrentPlayPosition(int position, boolean isPlaying) {
        this.currentPlayPosition = position;
        // Unlike setList, this does not call notifyDataSetChanged, so rows keep their old colour
        // until they are redrawn.
        this.isPlaying = isPlaying;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AudioNews getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field is set below to keep a reused row from showing stale
        // text or colour.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sub_audio, parent, false);
        }
        AudioNews audioNews = list.get(position);
        TextView title = convertView.findViewById(R.id.sub_audio_title);
        title.setText(audioNews.getName());
        // Both conditions are needed, so a paused current track stays grey: position 3 with
        // isPlaying false gives dark_gray.
        title.setTextColor(activity.getResources().getColor(position == currentPlayPosition && isPlaying ? R.color.blue : R.color.dark_gray));
        ((TextView) convertView.findViewById(R.id.sub_audio_time)).setText(audioNews.getTimedesc());
        ((TextView) convertView.findViewById(R.id.sub_audio_date)).setText(audioNews.getAddtime());
        return convertView;
    }
}

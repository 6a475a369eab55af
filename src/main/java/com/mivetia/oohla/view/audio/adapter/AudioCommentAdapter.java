/*
 * Fills a ListView with comment rows: each row inflates item_audio_comment once and is then
 * reused, and getView binds the CommentDean at that position to its avatar, nickname, time and
 * text. The list is used as given, so changes to it show only after notifyDataSetChanged.
 */
package com.mivetia.oohla.view.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivetia.oohla.core.mode.home_list.AudioComment;
import com.mivetia.oohla.widget.CircleImageView;
import com.oohla.newworld.R;

import java.util.List;

/** The comments on the audio id: avatar, nickname, time and text. */
public class AudioCommentAdapter extends BaseAdapter {

	private Context context;
	private List<AudioComment.CommentDean> comments;

	public AudioCommentAdapter(Context context, List<AudioComment.CommentDean> comments, String id) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public AudioComment.CommentDean getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id does not follow its comment when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the layout, so only a null convertView is inflated; every
		// field is rebound below, so nothing from the row's previous comment stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_comment, parent, false);
		}
		AudioComment.CommentDean comment = comments.get(position);
		// A photo that fails to load shows the usercenter image instead.
		Glide.with(context).load(comment.getPhoto()).error(R.mipmap.usercenter)
				.into((CircleImageView) convertView.findViewById(R.id.comment_photo));
		((TextView) convertView.findViewById(R.id.comment_nickname)).setText(comment.getNickname());
		((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.getAddtime());
		((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.getContent());
		return convertView;
	}
}

/*
 * Binds a list of audio news rows. Each row shows either a compact half or an expanded half of one
 * inflated view, chosen by the item's expand flag. getView fills a ViewHolder1 once per new view,
 * switches which half is visible and loads images through Glide. It also builds an animated GIF
 * indicator and starts it only for a listened item whose id matches the play service's current
 * track. The adapter owns a copy of the items: setList replaces that copy and refreshes, and a
 * play_flag click removes a row from it directly.
 */
package com.mivetia.oohla.view.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.utils.Preferences;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AudioNewsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned copy: the constructor and setList copy entries in, so later changes to the caller's
	 * list do not reach the adapter.
	 */
	private List<AudioNews> audioNewses = new ArrayList<>();
	public static final int LAYOUTONE = 1;
	public static final int LAYOUTTWO = 2;
	private int currentPlayPosition = 0;
	private boolean isPlaying = false;
	/**
	 * A single field reassigned on every bind, so each start call acts on the drawable just
	 * created for the row being bound.
	 */
	private GifDrawable gifDrawable;
	private boolean ispoplist = false;

	public AudioNewsAdapter(Context context, List<AudioNews> audioNewses, boolean ispop) {
		this.context = context;
		this.audioNewses.clear();
		this.audioNewses.addAll(audioNewses);
		this.ispoplist = ispop;
	}

	/**
	 * 设置当前播放音频的焦点
	 * 
	 * @param position
	 */
	public void setCurrentPlayPosition(int position, boolean isPlaying) {
		this.currentPlayPosition = position;
		this.isPlaying = isPlaying;
	}

	/**
	 * Clears and refills the owned copy rather than swapping the reference, then notifies so the
	 * list view rebinds its visible rows.
	 */
	public void setList(List<AudioNews> audioNews) {
		this.audioNewses.clear();
		this.audioNewses.addAll(audioNews);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return audioNewses.size();
	}

	@Override
	public AudioNews getItem(int i) {
		return audioNewses.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder1 viewHolder1 = null;
		if (convertView == null) {
			viewHolder1 = new ViewHolder1();
			// Inflated without a parent, so layout attributes on the XML root are not applied; the
			// list view supplies the row's layout parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_news_view1, null);
			viewHolder1.title = (TextView) convertView.findViewById(R.id.tv_news_title);
			viewHolder1.tv_live_type = (TextView) convertView.findViewById(R.id.tv_live_type);
			viewHolder1.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder1.tv_news_detail = (TextView) convertView.findViewById(R.id.tv_news_detail);
			viewHolder1.play_flag = (ImageView) convertView.findViewById(R.id.play_flag);
			viewHolder1.linear_read = (LinearLayout) convertView.findViewById(R.id.linear_read);
			viewHolder1.text_readcomment = (TextView) convertView.findViewById(R.id.text_readcomment);

			viewHolder1.gif_ImgView = (GifImageView) convertView.findViewById(R.id.gif_ImgView);
			viewHolder1.extension_media = (TextView) convertView.findViewById(R.id.extension_media);
			viewHolder1.extension_time = (TextView) convertView.findViewById(R.id.extension_time);
			viewHolder1.extension_date = (TextView) convertView.findViewById(R.id.extension_date);
			viewHolder1.gif_ImgView1 = (GifImageView) convertView.findViewById(R.id.gif_ImgView1);
			viewHolder1.linear_poplist = (LinearLayout) convertView.findViewById(R.id.linear_poplist);
			viewHolder1.linear_extension = (LinearLayout) convertView.findViewById(R.id.linear_extension);
			viewHolder1.linear_list = (LinearLayout) convertView.findViewById(R.id.linear_list);
			viewHolder1.img_video = (ImageView) convertView.findViewById(R.id.img_video);
			viewHolder1.img_exten = (ImageView) convertView.findViewById(R.id.img_exten);
			viewHolder1.gif_exImgView = (ImageView) convertView.findViewById(R.id.gif_exImgView);
			viewHolder1.gif_exImgView1 = (GifImageView) convertView.findViewById(R.id.gif_exImgView1);
			// The holder is stored as the tag so recycled rows skip all the findViewById calls.
			convertView.setTag(viewHolder1);
		} else {
			viewHolder1 = (ViewHolder1) convertView.getTag();
		}

		if (audioNewses != null) {
			final AudioNews audioNews = audioNewses.get(position);

			// Content type "2" shows the video thumbnail. A null type leaves the thumbnail's
			// visibility as the recycled row had it.
			if (audioNews.getContent_type() != null) {
				if (audioNews.getContent_type().equals("2")) {
					viewHolder1.img_video.setVisibility(View.VISIBLE);
					Glide.with(context).load(audioNews.getIcon()).error(R.mipmap.default_logo_rect)
							.into(viewHolder1.img_video);
				} else {
					viewHolder1.img_video.setVisibility(View.GONE);
				}
			}

			// Collapsed rows use linear_list with gif_ImgView; expanded rows use linear_extension
			// with the gif_exImgView pair.
			if (!audioNews.isIsexpand()) {
				viewHolder1.linear_extension.setVisibility(View.GONE);
				viewHolder1.linear_list.setVisibility(View.VISIBLE);
				try {
					// A new GIF drawable is decoded on every bind. On IOException the indicator
					// keeps whatever drawable it had before.
					gifDrawable = new GifDrawable(context.getResources(), R.mipmap.playing);
					viewHolder1.gif_ImgView.setImageDrawable(gifDrawable);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Comment count: an empty value keeps the current badge visibility, "0" hides the
				// badge, and any other value shows it as text.
				if (!TextUtil.isEmpty(audioNews.getAudio_commentcount())) {
					if (!audioNews.getAudio_commentcount().equals("0")) {
						viewHolder1.linear_read.setVisibility(View.VISIBLE);
						viewHolder1.text_readcomment.setText(audioNews.getAudio_commentcount());
					} else {
						viewHolder1.linear_read.setVisibility(View.GONE);
					}
				}

				// Listened items default to gray with no indicator. Only the one whose id equals
				// the playing track's id turns blue and animates. Items not marked as listened
				// never highlight, even while playing.
				if (Preferences.getIsLinstened(audioNews.getId())) {
					viewHolder1.title.setTextColor(context.getResources().getColor(R.color.dark_gray));
					viewHolder1.gif_ImgView.setVisibility(View.GONE);
					if (AppCache.getPlayService().getPlayingMusic() != null) {
						if (audioNews.getId().equals(AppCache.getPlayService().getPlayingMusic().getId())) {
							viewHolder1.title.setTextColor(context.getResources().getColor(R.color.blue));
							viewHolder1.gif_ImgView.setVisibility(View.VISIBLE);
							try {
								gifDrawable.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					viewHolder1.gif_ImgView.setVisibility(View.GONE);
					viewHolder1.title.setTextColor(context.getResources().getColor(R.color.dark_gray));
				}
				viewHolder1.title.setText(audioNews.getName());
				viewHolder1.tv_time.setText(audioNews.getTimedesc());
				viewHolder1.tv_live_type.setVisibility(View.GONE);
				String time = audioNews.getAddtime();
				// substring(5, 10) keeps the five characters at indices 5 to 9, so the time needs
				// at least ten characters. For a 19-character timestamp it drops the first five
				// characters and the last nine.
				if (time != null && !time.equals("")) {
					String newTime = time.substring(5, 10);
					viewHolder1.tv_news_detail.setText(newTime);
				}
			} else {
				viewHolder1.linear_extension.setVisibility(View.VISIBLE);
				viewHolder1.linear_list.setVisibility(View.GONE);
				try {
					gifDrawable = new GifDrawable(context.getResources(), R.mipmap.expand_playing_flag);
					viewHolder1.gif_exImgView1.setImageDrawable(gifDrawable);
					Glide.with(context).load(audioNews.getPhoto()).error(R.mipmap.usercenter)
							.into(viewHolder1.img_exten);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (!TextUtil.isEmpty(audioNews.getAudio_commentcount())) {
					if (!audioNews.getAudio_commentcount().equals("0")) {
						viewHolder1.linear_read.setVisibility(View.VISIBLE);
						viewHolder1.text_readcomment.setText(audioNews.getAudio_commentcount());
					} else {
						viewHolder1.linear_read.setVisibility(View.GONE);
					}
				}

				viewHolder1.extension_media.setText(audioNews.getNickname());
				viewHolder1.extension_time.setText(audioNews.getTimedesc());
				String time = audioNews.getAddtime();
				if (time != null && !time.equals("")) {
					String newTime = time.substring(5, 10);
					viewHolder1.extension_date.setText(newTime);
				}
				// Expanded rows swap between a static icon and the animated GIF rather than hiding
				// both. The GIF shows only for the listened item that is currently playing.
				if (Preferences.getIsLinstened(audioNews.getId())) {
					if (AppCache.getPlayService().getPlayingMusic() != null
							&& audioNews.getId().equals(AppCache.getPlayService().getPlayingMusic().getId())) {
						viewHolder1.gif_exImgView.setVisibility(View.GONE);
						viewHolder1.gif_exImgView1.setVisibility(View.VISIBLE);
						gifDrawable.start();
					} else {
						viewHolder1.gif_exImgView.setVisibility(View.VISIBLE);
						viewHolder1.gif_exImgView1.setVisibility(View.GONE);
					}
				} else {
					viewHolder1.gif_exImgView.setVisibility(View.VISIBLE);
					viewHolder1.gif_exImgView1.setVisibility(View.GONE);
				}
			}

			// A new listener is attached on every bind so it captures this bind's position. A
			// click removes that index from the owned list and refreshes. If the index is no
			// longer in range, the catch absorbs the exception.
			viewHolder1.play_flag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						audioNewses.remove(position);
						notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Views for both halves of item_audio_news_view1, filled once per inflated row.
	 */
	class ViewHolder1 {
		private TextView title;
		private TextView tv_live_type;
		private TextView tv_time;
		private TextView tv_news_detail;
		private ImageView play_flag;
		private LinearLayout linear_read;
		private TextView text_readcomment;
		private GifImageView gif_ImgView;
		private TextView extension_media;
		private TextView extension_time;
		private TextView extension_date;
		private GifImageView gif_ImgView1;
		private LinearLayout linear_poplist;
		private LinearLayout linear_extension;
		private LinearLayout linear_list;
		private ImageView img_video, img_exten;
		private ImageView gif_exImgView;
		private GifImageView gif_exImgView1;
	}
}

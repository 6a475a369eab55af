/*
 * Binds audio items in a list, showing name, nickname, time description, date and like count, and
 * lets the user like an item from its row. getView fills the cached ViewHolder, then attaches a
 * listener that sends a LiveBSAddLike request. The service's success callback maps the returned
 * code either to a count bump or to a toast. The adapter keeps the caller's list reference.
 */
package com.mivetia.oohla.view.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.audio.AudioBean;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSAddLike;
import com.mivetia.oohla.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadAdapter extends BaseAdapter {

	private List<AudioBean.Audio> audio = new ArrayList<>();
	private Context context;
	private int location;

	public ReadAdapter(Context context, List<AudioBean.Audio> audio) {
		this.context = context;
		this.audio = audio;
	}

	@Override
	public int getCount() {
		return audio.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_read, null);
			viewHolder = new ViewHolder();
			viewHolder.extension_name = (TextView) convertView.findViewById(R.id.extension_name);
			viewHolder.extension_media = (TextView) convertView.findViewById(R.id.extension_media);
			viewHolder.extension_time = (TextView) convertView.findViewById(R.id.extension_time);
			viewHolder.extension_date = (TextView) convertView.findViewById(R.id.extension_date);
			viewHolder.text_likeconent = (TextView) convertView.findViewById(R.id.text_likeconent);
			viewHolder.linear_like = (LinearLayout) convertView.findViewById(R.id.linear_like);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (audio != null && audio.size() > 0) {
			// The loop binds only the entry whose index equals position, so it behaves like a
			// direct get(position).
			for (int i = 0; i < audio.size(); i++) {
				if (i == position) {
					viewHolder.extension_name.setText(audio.get(i).getName());
					viewHolder.extension_media.setText(audio.get(i).getNickname());
					viewHolder.extension_time.setText(audio.get(i).getTimedesc());
					// Keeps indices 5 to 9 of the add time, which must be non-null and at least
					// ten characters long.
					String times = audio.get(i).getAddtime().substring(5, 10);
					viewHolder.extension_date.setText(times);
					viewHolder.text_likeconent.setText(audio.get(i).getLike_count());
				}

			}
		}

		final ViewHolder finalViewHolder = viewHolder;
		viewHolder.linear_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a new request for the id at the captured position, with type
				// "4".
				LiveBSAddLike addLike = new LiveBSAddLike(context, audio.get(position).getId(), "4");
				addLike.asyncExecute();
				addLike.setOnSuccessHandler(new Service.OnSuccessHandler() {
					@Override
					public void onSuccess(Service service, Object o) {
						Integer result = (Integer) o;
						// Code 100 means the like was recorded, so the shown count is incremented;
						// a count that is not an integer is shown as stored. 201 shows the
						// already-liked message, and any other code shows a failure message.
						if (result == 100) {
							String likeCount = audio.get(position).getLike_count();
							try {
								likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							// Only the row's text is updated; the list entry keeps its old count,
							// so a rebind shows the stored value again.
							finalViewHolder.text_likeconent.setText(likeCount);
						} else if (result == 201) {
							ToastUtils.show("已經點過讚了");
						} else {
							ToastUtils.show("點讚失敗");
						}

					}
				});
				addLike.setOnFaultHandler(new Service.OnFaultHandler() {
					@Override
					public void onFault(Service service, Exception e) {
						// Faults are only logged; the user sees no message.
						LogUtil.error("add focus error ", e);
					}
				});
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView extension_name, extension_media, extension_time, extension_date, text_likeconent;
		LinearLayout linear_like;
	}
}

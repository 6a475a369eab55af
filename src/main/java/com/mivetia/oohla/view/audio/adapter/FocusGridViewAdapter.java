/*
 * Shows followed accounts as a RecyclerView grid of avatar and name cells; tapping an avatar opens
 * UserWebActivity on that account. The click listener is set once per holder in onCreateViewHolder
 * and reads the holder's adapter position at tap time, so it follows rows that move. The adapter
 * keeps the caller's list reference, so the caller's changes appear after a notify call.
 */
package com.mivetia.oohla.view.audio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home_list.FocusDean;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;
import com.mivetia.oohla.view.web_view.UserWebActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusGridViewAdapter extends RecyclerView.Adapter<FocusGridViewAdapter.MyViewHolder> {

	private Context mContext;
	private ArrayList<FocusDean.Focus> mfocus = new ArrayList<>();
	/**
	 * Holds only the most recently inflated cell; each holder keeps its own reference to its view.
	 */
	private View inflater;
	private boolean isFirst;

	public FocusGridViewAdapter(Context mContext, boolean isFirst, ArrayList<FocusDean.Focus> mfocus) {
		this.mContext = mContext;
		this.mfocus = mfocus;
		this.isFirst = isFirst;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		inflater = LayoutInflater.from(mContext).inflate(R.layout.home_gridview_item, parent, false);
		final MyViewHolder myViewHolder = new MyViewHolder(inflater);

		myViewHolder.id_iv_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int position = myViewHolder.getAdapterPosition();
				// NO_POSITION means the holder is being removed or the data is awaiting layout, so
				// the tap is ignored.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				// A payload with "uid" and type "0" is serialised and passed through
				// DescPassUtils.encode. The result is sent as the "id" extra, alongside the
				// "OfficialAccountsHome" url key and type "3".
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("uid", mfocus.get(position).getUid());
					jsonObject.put("type", "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String s = DescPassUtils.encode(jsonObject.toString());
				Intent intent = new Intent(mContext, UserWebActivity.class);
				intent.putExtra("url", "OfficialAccountsHome");
				intent.putExtra("id", s);
				intent.putExtra("type", "3");
				mContext.startActivity(intent);
			}
		});

		return myViewHolder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		if (position < mfocus.size()) {
			// An empty name leaves a recycled holder's old text in place. The photo is reloaded on
			// every bind, falling back to the usercenter image.
			if (!TextUtil.isEmpty(mfocus.get(position).getName())) {
				String name = mfocus.get(position).getName();
				holder.id_tv_item.setText(name);
			}

			Glide.with(mContext).load(mfocus.get(position).getPhoto()).error(R.mipmap.usercenter)
					.into(holder.id_iv_item);
		}

	}

	@Override
	public int getItemCount() {
		return mfocus.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView id_iv_item;
		TextView id_tv_item;

		public MyViewHolder(View view) {
			super(view);
			id_iv_item = (ImageView) view.findViewById(R.id.id_iv_item);
			id_tv_item = (TextView) view.findViewById(R.id.id_tv_item);
		}
	}
}

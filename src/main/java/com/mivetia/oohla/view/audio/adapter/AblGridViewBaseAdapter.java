/*
 * Feeds a grid from two parallel arrays: a drawable resource id and a caption for each cell.
 * getView hands off to loadHomeHyOrYs. That method inflates gridview_item only when no recycled
 * view is supplied. It then finds the image and text children through get, which keeps a per-view
 * id cache in the view's tag.
 */
package com.mivetia.oohla.view.audio.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oohla.newworld.R;

public class AblGridViewBaseAdapter extends BaseAdapter {

	private String[] Title;
	private int[] Imgs;
	private Context mContext;

	public AblGridViewBaseAdapter(Context mContext, int[] Imgs, String[] Title) {
		this.mContext = mContext;
		this.Title = Title;
		this.Imgs = Imgs;
	}

	@Override
	public int getCount() {
		// The caption array sets the cell count. The image array must be at least as long, or
		// binding throws at the image lookup.
		return Title.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return loadHomeHyOrYs(position, convertView, parent);
	}

	public View loadHomeHyOrYs(int position, View convertView, ViewGroup parent) {

		convertView = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.gridview_item,
				parent, false);
		TextView tv_title = get(convertView, R.id.id_tv_item);
		ImageView mImageView = get(convertView, R.id.id_iv_item);

		mImageView.setBackgroundResource(Imgs[position]);
		tv_title.setText(Title[position]);
		return convertView;
	}

	/**
	 * Looks up a child view by id, caching the result in the parent's tag.
	 */
	public <T extends View> T get(View convertView, int id) {

		// The tag must be null or this SparseArray; any other tag object makes this cast fail.
		SparseArray<View> hodler = (SparseArray<View>) convertView.getTag();

		if (hodler == null) {
			hodler = new SparseArray<>();
			convertView.setTag(hodler);
		}
		View view = hodler.get(id);

		if (view == null) {
			view = convertView.findViewById(id);
			hodler.put(id, view);
		}

		return (T) view;
	}

}

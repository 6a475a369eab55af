/*
 * Backs a channel list or grid with HomeMenu items, each shown as its name in a channel_item row.
 * The list is held by reference, so addItem, removeItem, remove and reset change the caller's list
 * and then notify the view. setListDate and setChannelList only swap the reference and do not
 * notify. Removal takes two steps: setRemove marks a position whose text is blanked, then remove
 * deletes that index and clears the mark.
 */
package com.mivetia.oohla.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.HomeMenu;

import java.util.List;

/**
 * 栏目List中的布局适配器（另栏目）
 */
public class OtherAdapter extends BaseAdapter {
	/** 是否可见 */
	boolean isVisible = true;
	/** 要删除的position */
	public int remove_position = -1;
	public List<HomeMenu> channelList;
	private Context context;
	private TextView item_text;

	public OtherAdapter(Context context, List<HomeMenu> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public HomeMenu getItem(int position) {
		if (channelList != null && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(R.layout.channel_item,
				null);
		item_text = (TextView) view.findViewById(R.id.text_item);
		HomeMenu channel = channelList.get(position);
		item_text.setText(channel.getName());
        // 设置最后一个item 不显示 then 不可见
		if (!isVisible && (position == -1 + channelList.size())) {
			item_text.setText("");
		}
		if (remove_position == position) {
			item_text.setText("");
		}
		return view;
	}
	public List<HomeMenu> getChannnelLst() {
		return channelList;
	}
	public void addItem(HomeMenu channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}
	public void removeItem(HomeMenu channel) {
		channelList.remove(channel);
		notifyDataSetChanged();
	}
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}
	/**
	 * Precondition: setRemove must have set a valid index first. Resetting to -1 stops any row
	 * from staying blank afterwards.
	 */
	public void remove() {
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}
	public void setListDate(List<HomeMenu> list) {
		channelList = list;
	}

	public boolean isVisible() {
		return isVisible;
	}
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
	public void setChannelList(List<HomeMenu> channelList) {
		this.channelList = channelList;
	}
	public void reset() {
		if (channelList != null) {
			channelList.clear();
		}
		notifyDataSetChanged();
	}
}

/*
 * Lists selectable languages with a flag icon and a name. The language whose id matches the stored
 * "lang_id" preference gets a check image. Rows reuse a static ViewHolder cached in the view's
 * tag. getItem returns the position, not the language entry.
 */
package com.mivetia.oohla.view.audio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.Languages.Language;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.zyao89.view.zloading.ZLoadingDialog;

import java.util.List;

public class LanguaAdapter extends BaseAdapter {

	private List<Language.landata> landatas;
	private Activity activity;
	private ZLoadingDialog dialog;

	public LanguaAdapter(Activity activity, List<Language.landata> landatas) {
		this.activity = activity;
		this.landatas = landatas;
	}

	@Override
	public int getCount() {
		return landatas.size();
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with no parent, so the list view supplies the row's layout parameters.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_langua, null);
			viewHolder = new ViewHolder();
			viewHolder.img_countries = (ImageView) convertView.findViewById(R.id.img_countries);
			viewHolder.duihao_red = (ImageView) convertView.findViewById(R.id.duihao_red);
			viewHolder.text_countries = (TextView) convertView.findViewById(R.id.text_countries);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (landatas != null) {
			Language.landata landata = landatas.get(position);
			viewHolder.text_countries.setText(landata.getName());
			Glide.with(activity).load(landata.getIcon()).into(viewHolder.img_countries);
			// The preference is read on every bind and defaults to "1" when unset, so
			// notifyDataSetChanged after saving a new id moves the check mark.
			String lang_id = SharedPreferencesUtil.getString(activity, "lang_id", "1");
			// The else branch matters: a recycled row may still show the mark from the language it
			// displayed before.
			if (landata.getId().equals(lang_id)) {
				viewHolder.duihao_red.setVisibility(View.VISIBLE);
			} else {
				viewHolder.duihao_red.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img_countries, duihao_red;
		TextView text_countries;
	}
}

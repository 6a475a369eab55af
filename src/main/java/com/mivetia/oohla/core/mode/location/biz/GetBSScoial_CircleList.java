/*
 * Runs GetRSScoial_CircleList, parses its data with Gson into Circle_list and hands back only the
 * inner list. The four filter values are fixed at construction, so each page or query needs a new
 * object.
 */
package com.mivetia.oohla.core.mode.location.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.location.Circle_list;
import com.mivetia.oohla.core.mode.location.remote.GetRSScoial_CircleList;
import com.mivetia.oohla.core.util.GsonUtil;

/**
 * Social circles whose names contain keyword, from the startitem-th on: type "1" only those the
 * current user has not joined (recommendations), "0" all; sort "1" most members first, "0" newest
 * first. Returns an ArrayList of Circle_list.Circledata.
 */
public class GetBSScoial_CircleList extends BizService {

	private GetRSScoial_CircleList getRSScoial_circleList;

	public GetBSScoial_CircleList(Context context, String type, String startitem, String sort, String keyword) {
		super(context);
		getRSScoial_circleList = new GetRSScoial_CircleList(type, startitem, sort, keyword);
	}

	@Override
	protected Object onExecute() throws Exception {
		// Returns null when the answer has no list key, so callers should check before iterating.
		return GsonUtil.gsonToBean(getRSScoial_circleList.syncExecute().toString(), Circle_list.class).getList();
	}
}

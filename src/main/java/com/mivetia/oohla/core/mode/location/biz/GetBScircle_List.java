/*
 * Executes GetRScircle_List with the keyword and start position fixed at construction. It parses
 * the data with Gson into Circle_list and returns only its list, the same shape
 * GetBSScoial_CircleList returns.
 */
package com.mivetia.oohla.core.mode.location.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.location.Circle_list;
import com.mivetia.oohla.core.mode.location.remote.GetRScircle_List;
import com.mivetia.oohla.core.util.GsonUtil;

/**
 * The circles the current user belongs to whose names contain keyword (all for ""), from the
 * startitem-th on. Returns an ArrayList of Circle_list.Circledata.
 */
public class GetBScircle_List extends BizService {

	private GetRScircle_List getRScircle_list;

	public GetBScircle_List(Context context, String keyword, String startitem) {
		super(context);
		getRScircle_list = new GetRScircle_List(keyword, startitem);
	}

	@Override
	protected Object onExecute() throws Exception {
		// The status is not looked at here; whatever data comes back is parsed.
		return GsonUtil.gsonToBean(getRScircle_list.syncExecute().toString(), Circle_list.class).getList();
	}
}

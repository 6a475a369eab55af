/*
 * Fetches the headlines and returns the whole Commend rather than its list, so callers read
 * getDatas and check it for null themselves.
 */
package com.mivetia.oohla.core.mode.home_list.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.home_list.Commend;
import com.mivetia.oohla.core.mode.home_list.remote.GETHomeCommend;
import com.mivetia.oohla.core.util.GsonUtil;

/** The home headlines for the ticker. Returns a Commend. */
public class GETBSHomeCommend extends BizService {

	/**
	 * Created along with the field, so each service instance makes one fixed request.
	 */
	private GETHomeCommend getHomeCommend = new GETHomeCommend();

	public GETBSHomeCommend(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(getHomeCommend.syncExecute().toString(), Commend.class);
	}
}

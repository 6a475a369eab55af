/*
 * Builds the remote request with its type at construction. On execution it parses the answer text
 * into FocusDean and returns only the focus list.
 */
package com.mivetia.oohla.core.mode.home_list.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.home_list.FocusDean;
import com.mivetia.oohla.core.mode.home_list.remote.GETCommandmedialist;
import com.mivetia.oohla.core.util.GsonUtil;

/**
 * Media accounts: type "0" the recommended ones, type "1" the ones the current user follows.
 * Returns an ArrayList of FocusDean.Focus, or null when the answer holds no list.
 */
public class GETBSCommandmedialist extends BizService {

	private GETCommandmedialist getCommandmedialist;

	public GETBSCommandmedialist(Context context, String type) {
		super(context);
		// The request and its type are fixed here, so asking for the other type needs a new
		// service.
		getCommandmedialist = new GETCommandmedialist(type);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(getCommandmedialist.syncExecute().toString(), FocusDean.class).getFocus();
	}
}

/*
 * Sets the flag that AppBSIsFirstStart reads, so that check answers false from then on.
 */
package com.mivetia.oohla.core.mode.app;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

/** Records on the device that the first start has happened. */
public class AppBSDoFirstStart extends BizService {

	public AppBSDoFirstStart(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		SharedPreferencesUtil.putBoolean(context, AppBSIsFirstStart.KEY_FIRST_START_DONE, true);
		// Returns TRUE whenever the flag was written without an exception.
		return Boolean.TRUE;
	}
}

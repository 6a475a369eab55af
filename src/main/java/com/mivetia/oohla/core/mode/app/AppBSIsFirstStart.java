/*
 * Reads a boolean preference through SharedPreferencesUtil; the key is shared with
 * AppBSDoFirstStart.
 */
package com.mivetia.oohla.core.mode.app;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

/** Whether the app runs for the first time on this device (Boolean): true until AppBSDoFirstStart has run. */
public class AppBSIsFirstStart extends BizService {

	static final String KEY_FIRST_START_DONE = "first_start_done";

	public AppBSIsFirstStart(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		// An absent key reads as false, so a fresh install reports true.
		return !SharedPreferencesUtil.getBoolean(context, KEY_FIRST_START_DONE, false);
	}
}

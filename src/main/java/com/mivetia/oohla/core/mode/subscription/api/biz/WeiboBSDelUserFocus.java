/*
 * Executes WeiboRSDelUserFocus with the target uid and hands back the answer's status, as the
 * counterpart of WeiboBSAddUserFocus.
 */
package com.mivetia.oohla.core.mode.subscription.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.subscription.api.remote.WeiboRSDelUserFocus;

/** The current user stops following the user uid. Returns the answer's status (Integer, 100 = done). */
public class WeiboBSDelUserFocus extends BizService {

	private WeiboRSDelUserFocus delUserFocus;

	public WeiboBSDelUserFocus(Context context, String uid) {
		super(context);
		delUserFocus = new WeiboRSDelUserFocus(uid);
	}

	@Override
	protected Object onExecute() throws Exception {
		delUserFocus.syncExecute();
		// The answer's data is dropped; only the status tells the caller what happened.
		return delUserFocus.getResultStatus();
	}
}

/*
 * Executes WeiboRSAddUserFocus with the target uid and returns only the answer's status;
 * WeiboBSDelUserFocus mirrors it for unfollowing.
 */
package com.mivetia.oohla.core.mode.subscription.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.subscription.api.remote.WeiboRSAddUserFocus;

/** The current user follows the user uid. Returns the answer's status (Integer, 100 = followed). */
public class WeiboBSAddUserFocus extends BizService {

	private WeiboRSAddUserFocus addUserFocus;

	public WeiboBSAddUserFocus(Context context, String uid) {
		super(context);
		addUserFocus = new WeiboRSAddUserFocus(uid);
	}

	@Override
	protected Object onExecute() throws Exception {
		addUserFocus.syncExecute();
		// Read after syncExecute so it reflects this request's answer.
		return addUserFocus.getResultStatus();
	}
}

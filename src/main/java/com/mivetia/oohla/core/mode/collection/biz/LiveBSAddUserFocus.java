/*
 * Creates a LiveRSAddUserFocus from id and type at construction; on execute it runs the request
 * synchronously and returns the status alone.
 */
package com.mivetia.oohla.core.mode.collection.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.collection.remote.LiveRSAddUserFocus;

/** The current user collects content id (type "8" a live program, "9" a post). Returns the answer's status (Integer): 100 done. */
public class LiveBSAddUserFocus extends BizService {

	private LiveRSAddUserFocus liveRSAddUserFocus;

	public LiveBSAddUserFocus(Context context, String id, String type) {
		super(context);
		// type is forwarded unchecked, so values other than "8" or "9" reach the server unchanged.
		liveRSAddUserFocus = new LiveRSAddUserFocus(id, type);
	}

	@Override
	protected Object onExecute() throws Exception {
		liveRSAddUserFocus.syncExecute();
		return liveRSAddUserFocus.getResultStatus();
	}
}

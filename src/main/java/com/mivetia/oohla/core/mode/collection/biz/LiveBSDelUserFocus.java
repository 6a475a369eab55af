/*
 * The counterpart of collecting: it builds a LiveRSDelUserFocus from id and type, runs it
 * synchronously on execute and returns the status.
 */
package com.mivetia.oohla.core.mode.collection.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.collection.remote.LiveRSDelUserFocus;

/** The current user takes content id (of type) out of the collection. Returns the answer's status (Integer): 100 done. */
public class LiveBSDelUserFocus extends BizService {

	private LiveRSDelUserFocus liveRSDelUserFocus;

	public LiveBSDelUserFocus(Context context, String id, String type) {
		super(context);
		liveRSDelUserFocus = new LiveRSDelUserFocus(id, type);
	}

	@Override
	protected Object onExecute() throws Exception {
		// The body is discarded, and the caller sees only the status.
		liveRSDelUserFocus.syncExecute();
		return liveRSDelUserFocus.getResultStatus();
	}
}

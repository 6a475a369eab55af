/*
 * Builds a LiveRSAddLike from id and type, runs it synchronously on execute and returns only the
 * status.
 */
package com.mivetia.oohla.core.mode.collection.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.collection.remote.LiveRSAddLike;

/**
 * The current user likes (type "4") or stops liking (type "6") the content id. Returns the
 * answer's status (Integer): 100 done, 201 a like that was already given.
 */
public class LiveBSAddLike extends BizService {

	private LiveRSAddLike addLike;

	public LiveBSAddLike(Context context, String id, String type) {
		super(context);
		// The same request likes or unlikes depending on type; nothing here checks the value, so
		// any other type is sent as it is.
		addLike = new LiveRSAddLike(id, type);
	}

	@Override
	protected Object onExecute() throws Exception {
		addLike.syncExecute();
		return addLike.getResultStatus();
	}
}

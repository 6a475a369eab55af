/*
 * Builds an RSBlackAdd for uid at construction and runs it synchronously when the service
 * executes.
 */
package com.mivetia.oohla.core.mode.collection.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.collection.remote.RSBlackAdd;

/** The current user blocks user uid: the feed leaves out that user's items from then on. Returns the answer's status (Integer): 100 done. */
public class BSBlackAdd extends BizService {

	private RSBlackAdd blackAdd;

	public BSBlackAdd(Context context, String uid) {
		super(context);
		blackAdd = new RSBlackAdd(uid);
	}

	@Override
	protected Object onExecute() throws Exception {
		// The reply body is not looked at, so success depends only on the status returned on the
		// next line.
		blackAdd.syncExecute();
		return blackAdd.getResultStatus();
	}
}

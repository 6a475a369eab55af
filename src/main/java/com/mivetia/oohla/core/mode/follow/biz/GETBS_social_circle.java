/*
 * Builds a GETRS_social_circle from id and type; on execute it runs the request synchronously and
 * returns its status, dropping the body.
 */
package com.mivetia.oohla.core.mode.follow.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.follow.remote.GETRS_social_circle;

/** The current user joins (type "0") or leaves (type "1") the circle id. Returns the answer's status (Integer, 100 = done). */
public class GETBS_social_circle extends BizService {

	private GETRS_social_circle getRS_social_circle;

	public GETBS_social_circle(Context context, String id, String type) {
		super(context);
		// The same request serves joining and leaving, and only type tells them apart; it is not
		// checked here.
		getRS_social_circle = new GETRS_social_circle(id, type);
	}

	@Override
	protected Object onExecute() throws Exception {
		getRS_social_circle.syncExecute();
		return getRS_social_circle.getResultStatus();
	}
}

/*
 * Runs the request built in the constructor when the service executes, and returns its status.
 */
package com.mivetia.oohla.core.analysis.service;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.analysis.remote.JpushIdRSSend;

/** Sends the push client id of this device (and the user it is for, "" for the signed-in one) to the server. Returns the status. */
public class JpushIdBSSend extends BizService {

	private JpushIdRSSend send;

	public JpushIdBSSend(Context context, String uid, String clientId) {
		super(context);
		send = new JpushIdRSSend(uid, clientId);
	}

	@Override
	protected Object onExecute() throws Exception {
		send.syncExecute();
		// Read after the call has finished; if the answer lacked a status, this is 0.
		return send.getResultStatus();
	}
}

/*
 * Executes AllowRSQrcodeLogin with the scanned code and returns only its status, leaving the
 * caller to tell 100 from 201 or other codes.
 */
package com.mivetia.oohla.core.mode.qrcode.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.qrcode.remote.AllowRSQrcodeLogin;

/**
 * The current user allows the sign-in that waits behind a scanned QR code. Returns the status
 * (Integer): 100 allowed, 201 the code has expired.
 */
public class AllowBSQrcodeLogin extends BizService {

	private AllowRSQrcodeLogin allow;

	public AllowBSQrcodeLogin(Context context, String code) {
		super(context);
		allow = new AllowRSQrcodeLogin(code);
	}

	@Override
	protected Object onExecute() throws Exception {
		allow.syncExecute();
		// Read after syncExecute so it reflects this answer.
		return allow.getResultStatus();
	}
}

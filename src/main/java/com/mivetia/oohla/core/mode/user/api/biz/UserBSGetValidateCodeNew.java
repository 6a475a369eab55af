/*
 * Sends the phone number and country code through UserRSGetValidateCodeNew and returns only the
 * status, dropping the answer's data.
 */
package com.mivetia.oohla.core.mode.user.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.user.api.remote.UserRSGetValidateCodeNew;

/**
 * Has the server send an SMS code to the phone number (country code cc). Returns the answer's status
 * (Integer): 100 sent, 201 the number belongs to another account, 400 not a phone number.
 */
public class UserBSGetValidateCodeNew extends BizService {

	private UserRSGetValidateCodeNew validateCode;

	public UserBSGetValidateCodeNew(Context context, String phone, String countryCode) {
		super(context);
		validateCode = new UserRSGetValidateCodeNew(phone, countryCode);
	}

	@Override
	protected Object onExecute() throws Exception {
		// The result is ignored; the status is read from the request object once the call has
		// finished.
		validateCode.syncExecute();
		return validateCode.getResultStatus();
	}
}

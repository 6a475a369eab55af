/*
 * Executes BindRSdingPhone and, only when the status is 100, saves the answer's data as the
 * current user through User.saveCurrentUser, so the stored account picks up the bound number. The
 * status is returned either way.
 */
package com.mivetia.oohla.core.mode.qrcode.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.qrcode.remote.BindRSdingPhone;
import com.mivetia.oohla.core.mode.user.User;

import org.json.JSONObject;

/**
 * Binds the phone number (with its password, the SMS code sent to it and its country code) to the
 * current account. Returns the status (Integer): 100 bound, and the current user has the number;
 * 201 the number belongs to another account; 202 the account has a number already; 300 wrong code.
 */
public class BindBSdingPhone extends BizService {

	private BindRSdingPhone bindPhone;

	public BindBSdingPhone(Context context, User user, String phone, String password, String validateCode,
			String countryCode) {
		super(context);
		bindPhone = new BindRSdingPhone(phone, password, validateCode, countryCode);
	}

	@Override
	protected Object onExecute() throws Exception {
		Object data = bindPhone.syncExecute();
		if (bindPhone.getResultStatus() == 100) {
			// new JSONObject throws JSONException if the data is not a JSON object, and in that
			// case no status is returned.
			User.saveCurrentUser(context, new JSONObject(data.toString()));
		}
		return bindPhone.getResultStatus();
	}
}

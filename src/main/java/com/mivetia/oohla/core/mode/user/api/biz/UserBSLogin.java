/*
 * Runs the social sign-in request. On status 100 it stores "isregist" and passes the answer to
 * User.saveCurrentUser; on other codes it keeps the server's message for getErrorMsg. The token is
 * kept whatever the status.
 */
package com.mivetia.oohla.core.mode.user.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.oohla.android.utils.LogUtil;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.remote.UserRSLogin;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Sign-in with a third-party account (snstype "1" Facebook ... "5" WeChat, "7" Google; openid its id).
 * Returns the status (Integer): 100 signed in, the user is current and pref "isregist" is "1" when the
 * server has just created the account; -500 the server cannot be reached; other codes with
 * getErrorMsg().
 */
public class UserBSLogin extends BizService {

	private UserRSLogin login;
	private String token;
	private String errorMsg;

	public UserBSLogin(Context context, String snstype, String openid, String nickname, String photo) {
		super(context);
		login = new UserRSLogin(snstype, openid, nickname, photo);
	}

	@Override
	protected Object onExecute() throws Exception {
		Object data;
		try {
			data = login.syncExecute();
		} catch (IOException e) {
			LogUtil.error("sns login fault", e);
			// Only IOException becomes -500; other exceptions leave onExecute.
			return -500;
		}
		JSONObject userdata = new JSONObject(data.toString());
		// Taken before the status check, so getToken also has a value, possibly "", after a failed
		// sign-in.
		token = userdata.optString("token");
		int status = login.getResultStatus();
		if (status == 100) {
			// A missing isregist is stored as "0", and it is written before the user is made
			// current.
			SharedPreferencesUtil.putString(context, "isregist", userdata.optString("isregist", "0"));
			User.saveCurrentUser(context, userdata);
		} else {
			errorMsg = login.getResultMessage();
		}
		return status;
	}

	public String getToken() {
		return token;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}

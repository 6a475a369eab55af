/*
 * onExecute calls UserRSLoginUser synchronously. Only on status 100 does it parse the user data
 * returned, save the isregist flag and the current user, and start the IM login with the saved
 * user's server id and token.
 */
package com.mivetia.oohla.view.login;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.mode.user.api.remote.UserRSLoginUser;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * Signs the user in with the phone number (user name), the password or the SMS code sent to it, and
 * the country code; with loginNim also to the IM as "fm-" + server id. Returns the status (Integer):
 * 100 signed in, the user is current and pref "isregist" is "1" when the server has just created the
 * account; 300 wrong code or password; 400 not a phone number.
 */
public class UserBSLoginWithNim extends BizService {

	private User user;
	private boolean loginNim;

	public UserBSLoginWithNim(Context context, User user, boolean loginNim) {
		super(context);
		this.user = user;
		this.loginNim = loginNim;
	}

	@Override
	protected Object onExecute() throws Exception {
		UserRSLoginUser login = new UserRSLoginUser(user.getUserName(), user.getPassword(), user.getCountryCode());
		Object data = login.syncExecute();
		if (login.getResultStatus() == 100) {
			JSONObject userdata = new JSONObject(data.toString());
			// The flag is written before the status is returned, so the caller's success handler
			// can read it; a reply without the field stores 0.
			SharedPreferencesUtil.putString(context, "isregist", userdata.optString("isregist", "0"));
			User current = User.saveCurrentUser(context, userdata);
			if (loginNim) {
				// The IM login's result is not checked here; the returned status reflects only the
				// server sign-in.
				NIMClient.getService(AuthService.class).login(new LoginInfo("fm-" + current.getServerId(), current.getToken()));
			}
		}
		return login.getResultStatus();
	}
}

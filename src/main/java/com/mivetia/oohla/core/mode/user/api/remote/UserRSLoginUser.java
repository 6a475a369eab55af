/*
 * Puts username, password and countrycode into the request under those names and aims it at
 * Config.URL_LOGIN_USER.
 */
package com.mivetia.oohla.core.mode.user.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

/** Sign-in with a phone number and its password or the SMS code sent to it. */
public class UserRSLoginUser extends RemoteService {

	public UserRSLoginUser(String username, String password, String countryCode) {
		addParam("username", username);
		addParam("password", password);
		addParam("countrycode", countryCode);
	}

	@Override
	protected String getUrl() {
		return Config.URL_LOGIN_USER;
	}
}

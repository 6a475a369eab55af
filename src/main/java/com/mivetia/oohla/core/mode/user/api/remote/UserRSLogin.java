/*
 * The social sign-in request: the four constructor values are sent as snstype, openid, nickname
 * and photo to the social-login address.
 */
package com.mivetia.oohla.core.mode.user.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class UserRSLogin extends RemoteService {

	public UserRSLogin(String snstype, String openid, String nickname, String photo) {
		addParam("snstype", snstype);
		addParam("openid", openid);
		addParam("nickname", nickname);
		addParam("photo", photo);
	}

	@Override
	protected String getUrl() {
		return Config.URL_LOGIN_BY_SNS_ACCOUNT;
	}
}

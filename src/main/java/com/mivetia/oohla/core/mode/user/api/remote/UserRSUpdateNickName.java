/*
 * A request that carries the single parameter "nickname" to the nickname-update address.
 */
package com.mivetia.oohla.core.mode.user.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class UserRSUpdateNickName extends RemoteService {

	public UserRSUpdateNickName(String nickname) {
		addParam("nickname", nickname);
	}

	@Override
	protected String getUrl() {
		return Config.URL_UPDATE_NICK_NAME;
	}
}

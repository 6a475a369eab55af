/*
 * Remote request to Config.URL_WEIBO_ADD_FOUSE sending the uid to follow as its only parameter.
 */
package com.mivetia.oohla.core.mode.subscription.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class WeiboRSAddUserFocus extends RemoteService {

	public WeiboRSAddUserFocus(String uid) {
		addParam("uid", uid);
	}

	@Override
	protected String getUrl() {
		return Config.URL_WEIBO_ADD_FOUSE;
	}
}

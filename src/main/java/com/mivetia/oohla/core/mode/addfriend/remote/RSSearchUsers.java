/*
 * Posts uid, pageitem, keyword and phone to Config.GET_SEARCH_USERS in that order; null values go
 * as empty fields.
 */
package com.mivetia.oohla.core.mode.addfriend.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class RSSearchUsers extends RemoteService {

	public RSSearchUsers(String uid, String pageitem, String keyword, String phone) {
		addParam("uid", uid);
		addParam("pageitem", pageitem);
		addParam("keyword", keyword);
		addParam("phone", phone);
	}

	@Override
	protected String getUrl() {
		return Config.GET_SEARCH_USERS;
	}
}

/*
 * Targets the circle member list address and sends the circle id under the key id.
 */
package com.mivetia.oohla.core.mode.home_list.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GETSocialCircleUserList extends RemoteService {

	public GETSocialCircleUserList(String id) {
		addParam("id", id);
	}

	@Override
	protected String getUrl() {
		return Config.GET_SOCIAL_CIRCLE_USERLIST;
	}
}

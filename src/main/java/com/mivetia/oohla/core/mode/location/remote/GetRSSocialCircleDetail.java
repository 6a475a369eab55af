/*
 * Remote request to Config.GET_SOCIAL_CIRCLE_DETAIL whose only parameter, id, names the circle to
 * fetch.
 */
package com.mivetia.oohla.core.mode.location.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetRSSocialCircleDetail extends RemoteService {

	public GetRSSocialCircleDetail(String id) {
		addParam("id", id);
	}

	@Override
	protected String getUrl() {
		return Config.GET_SOCIAL_CIRCLE_DETAIL;
	}
}

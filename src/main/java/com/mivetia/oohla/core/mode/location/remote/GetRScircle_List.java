/*
 * Remote request to Config.GET_CIRCLE_LIST with keyword and startitem as parameters, both given at
 * construction.
 */
package com.mivetia.oohla.core.mode.location.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetRScircle_List extends RemoteService {

	public GetRScircle_List(String keyword, String startitem) {
		addParam("keyword", keyword);
		addParam("startitem", startitem);
	}

	@Override
	protected String getUrl() {
		return Config.GET_CIRCLE_LIST;
	}
}

/*
 * Remote request to Config.GET_SCOIAL_CIRCLE_LIST taking four string filters, type, startitem,
 * sort and keyword, added as parameters under the same names.
 */
package com.mivetia.oohla.core.mode.location.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetRSScoial_CircleList extends RemoteService {

	public GetRSScoial_CircleList(String type, String startitem, String sort, String keyword) {
		addParam("type", type);
		addParam("startitem", startitem);
		addParam("sort", sort);
		addParam("keyword", keyword);
	}

	@Override
	protected String getUrl() {
		return Config.GET_SCOIAL_CIRCLE_LIST;
	}
}

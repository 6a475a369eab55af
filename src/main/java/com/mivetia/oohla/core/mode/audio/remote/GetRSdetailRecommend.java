/*
 * Request for detail-page recommendations, sending type, id and page as parameters of the same
 * names to Config.URL_DETAIL_RECOMMEND.
 */
package com.mivetia.oohla.core.mode.audio.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetRSdetailRecommend extends RemoteService {

	public GetRSdetailRecommend(String type, String id, String page) {
		addParam("type", type);
		addParam("id", id);
		addParam("page", page);
	}

	@Override
	protected String getUrl() {
		return Config.URL_DETAIL_RECOMMEND;
	}
}

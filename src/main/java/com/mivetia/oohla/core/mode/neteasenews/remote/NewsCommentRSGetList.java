package com.mivetia.oohla.core.mode.neteasenews.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class NewsCommentRSGetList extends RemoteService {

	public NewsCommentRSGetList(String newsId) {
		addParam("cid", newsId);
	}

	@Override
	protected String getUrl() {
		return Config.URL_NET_EASE_GET_NEWEST_COMMENT_LIST;
	}
}

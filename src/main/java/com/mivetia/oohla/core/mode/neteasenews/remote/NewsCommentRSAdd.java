package com.mivetia.oohla.core.mode.neteasenews.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class NewsCommentRSAdd extends RemoteService {

	public NewsCommentRSAdd(String newsId, String content) {
		addParam("cid", newsId);
		addParam("content", content);
	}

	@Override
	protected String getUrl() {
		return Config.URL_ADD_COMMENT;
	}
}

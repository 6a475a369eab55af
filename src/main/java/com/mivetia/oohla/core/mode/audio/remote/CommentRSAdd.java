/*
 * Request for adding a comment: it passes four parameters named cid, content, uid and tid to the
 * address in Config.URL_ADD_COMMENT.
 */
package com.mivetia.oohla.core.mode.audio.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class CommentRSAdd extends RemoteService {

	public CommentRSAdd(String cid, String content, String uid, String tid) {
		addParam("cid", cid);
		addParam("content", content);
		addParam("uid", uid);
		addParam("tid", tid);
	}

	@Override
	protected String getUrl() {
		return Config.URL_ADD_COMMENT;
	}
}

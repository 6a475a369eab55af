/*
 * Builds one CommentRSAdd in the constructor and runs it synchronously when the service executes;
 * the result is only the status, and the response body is discarded.
 */
package com.mivetia.oohla.core.mode.audio.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.audio.remote.CommentRSAdd;

/**
 * Writes a comment on content cid (a reply when uid/tid name the comment answered); the result is
 * the server's status, 100 when the comment is stored.
 */
public class CommentBSAdd extends BizService {

	private CommentRSAdd commentRSAdd;

	public CommentBSAdd(Context context, String cid, String content, String uid, String tid) {
		super(context);
		commentRSAdd = new CommentRSAdd(cid, content, uid, tid);
	}

	@Override
	protected Object onExecute() throws Exception {
		// The value syncExecute returns is ignored, because only the status read on the next line
		// matters.
		commentRSAdd.syncExecute();
		return commentRSAdd.getResultStatus();
	}
}

/*
 * Executes NewsCommentRSAdd, which posts the news id as cid along with the comment text, and
 * returns the answer's status rather than any data.
 */
package com.mivetia.oohla.core.mode.neteasenews.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.neteasenews.remote.NewsCommentRSAdd;

/** The current user comments on a news item. Returns the status (Integer, 100 = added, 300 = not signed in). */
public class NewsCommentBSAdd extends BizService {

	private NewsCommentRSAdd add;

	public NewsCommentBSAdd(Context context, String newsId, String content) {
		super(context);
		add = new NewsCommentRSAdd(newsId, content);
	}

	@Override
	protected Object onExecute() throws Exception {
		add.syncExecute();
		// Any data in the answer is dropped; callers read only the status code.
		return add.getResultStatus();
	}
}

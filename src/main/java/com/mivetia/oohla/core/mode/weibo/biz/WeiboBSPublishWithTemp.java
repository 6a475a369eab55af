/*
 * Builds the whole publish request at construction, so the files are attached then. On execution
 * it returns only the status, dropping the answer's data.
 */
package com.mivetia.oohla.core.mode.weibo.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.weibo.remote.WeiboRSPublishWithTemp;

import java.io.File;
import java.util.List;

/**
 * Publishes a post made with the editor of model id (for a movement when movement is set): its
 * text and pictures or videos. Returns the answer's status (Integer, 100 = published).
 */
public class WeiboBSPublishWithTemp extends BizService {

	private WeiboRSPublishWithTemp publish;

	/**
	 * files must not be null, because the request walks it with size().
	 */
	public WeiboBSPublishWithTemp(Context context, String id, String content, boolean movement, List<File> files) {
		super(context);
		publish = new WeiboRSPublishWithTemp(id, content, movement, files);
	}

	@Override
	protected Object onExecute() throws Exception {
		publish.syncExecute();
		return publish.getResultStatus();
	}
}

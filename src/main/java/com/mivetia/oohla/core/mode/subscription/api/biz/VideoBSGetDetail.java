/*
 * Executes VideoRSGetDetail for one id, parses the data as a VideoListMode, and throws instead of
 * returning when no id came back.
 */
package com.mivetia.oohla.core.mode.subscription.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.subscription.api.VideoListMode;
import com.mivetia.oohla.core.mode.subscription.api.remote.VideoRSGetDetail;
import com.mivetia.oohla.core.util.GsonUtil;

/** One video (VideoListMode) with its address. */
public class VideoBSGetDetail extends BizService {

	private VideoRSGetDetail videoRSGetDetail;

	public VideoBSGetDetail(Context context, String id) {
		super(context);
		videoRSGetDetail = new VideoRSGetDetail(id);
	}

	@Override
	protected Object onExecute() throws Exception {
		VideoListMode video = GsonUtil.gsonToBean(videoRSGetDetail.syncExecute().toString(), VideoListMode.class);
		// A missing id marks a failed lookup, and the status is put in the message, for example
		// "video detail status 201".
		if (video.getIdX() == null) {
			throw new Exception("video detail status " + videoRSGetDetail.getResultStatus());
		}
		return video;
	}
}

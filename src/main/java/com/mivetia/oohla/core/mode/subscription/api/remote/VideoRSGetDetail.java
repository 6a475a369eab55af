/*
 * Remote request to Config.URL_GET_VIDEO_DETAIL whose only parameter, id, selects the video.
 */
package com.mivetia.oohla.core.mode.subscription.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class VideoRSGetDetail extends RemoteService {

	public VideoRSGetDetail(String id) {
		addParam("id", id);
	}

	@Override
	protected String getUrl() {
		return Config.URL_GET_VIDEO_DETAIL;
	}
}

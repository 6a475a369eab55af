/*
 * Remote request to Config.URL_GET_VIDEO_PURVIEW that adds all eight constructor strings as
 * parameters under their own names, so paging by startitem, enditem and pageitem is left to the
 * caller.
 */
package com.mivetia.oohla.core.mode.subscription.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class VideoListRSGetAll extends RemoteService {

	public VideoListRSGetAll(String type, String uid, String cid, String order, String is_media, String enditem,
			String startitem, String pageitem) {
		addParam("type", type);
		addParam("uid", uid);
		addParam("cid", cid);
		addParam("order", order);
		addParam("is_media", is_media);
		addParam("enditem", enditem);
		addParam("startitem", startitem);
		addParam("pageitem", pageitem);
	}

	@Override
	protected String getUrl() {
		return Config.URL_GET_VIDEO_PURVIEW;
	}
}

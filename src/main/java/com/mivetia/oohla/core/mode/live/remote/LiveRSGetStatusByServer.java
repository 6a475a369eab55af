/*
 * A remote request to Config.URL_GET_LIVE_STATUS whose constructor adds both ids, cid and
 * content_id, as its parameters under those keys.
 */
package com.mivetia.oohla.core.mode.live.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class LiveRSGetStatusByServer extends RemoteService {

	public LiveRSGetStatusByServer(String cid, String content_id) {
		addParam("cid", cid);
		addParam("content_id", content_id);
	}

	@Override
	protected String getUrl() {
		return Config.URL_GET_LIVE_STATUS;
	}
}

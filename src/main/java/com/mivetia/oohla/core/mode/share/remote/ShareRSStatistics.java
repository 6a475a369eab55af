/*
 * Remote request to Config.URL_SHARE_STATISTICS passing type, share_id and channel unchanged as
 * parameters of the same names.
 */
package com.mivetia.oohla.core.mode.share.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class ShareRSStatistics extends RemoteService {

	public ShareRSStatistics(String type, String share_id, String channel) {
		addParam("type", type);
		addParam("share_id", share_id);
		addParam("channel", channel);
	}

	@Override
	protected String getUrl() {
		return Config.URL_SHARE_STATISTICS;
	}
}

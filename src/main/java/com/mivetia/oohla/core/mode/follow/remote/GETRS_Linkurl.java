/*
 * Request whose only parameter is the address of the page to read, sent to
 * Config.GET_THIRDURL_CONTENT.
 */
package com.mivetia.oohla.core.mode.follow.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GETRS_Linkurl extends RemoteService {

	public GETRS_Linkurl(String url) {
		addParam("url", url);
	}

	@Override
	protected String getUrl() {
		return Config.GET_THIRDURL_CONTENT;
	}
}

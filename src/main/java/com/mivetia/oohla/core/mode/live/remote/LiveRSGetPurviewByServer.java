/*
 * A remote request that adds no parameters and is aimed at Config.URL_GET_LIVE_PURVIEW; getUrl is
 * its only override.
 */
package com.mivetia.oohla.core.mode.live.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class LiveRSGetPurviewByServer extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.URL_GET_LIVE_PURVIEW;
	}
}

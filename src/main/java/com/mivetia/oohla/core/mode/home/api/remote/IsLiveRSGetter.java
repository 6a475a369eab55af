/*
 * Points a remote request at Config.IS_LIVE and adds no parameters.
 */
package com.mivetia.oohla.core.mode.home.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class IsLiveRSGetter extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.IS_LIVE;
	}
}

/*
 * A remote request with no parameters of its own, aimed at Config.AUDIOLIVE_LIST.
 */
package com.mivetia.oohla.core.mode.live.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class LiveRSGetList extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.AUDIOLIVE_LIST;
	}
}

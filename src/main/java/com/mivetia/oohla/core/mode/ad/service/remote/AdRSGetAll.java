/*
 * Posts the client's ad version to Config.URL_GET_AD; "" asks for all queues.
 */
package com.mivetia.oohla.core.mode.ad.service.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class AdRSGetAll extends RemoteService {

	public AdRSGetAll(String version) {
		addParam("version", version);
	}

	@Override
	protected String getUrl() {
		return Config.URL_GET_AD;
	}
}

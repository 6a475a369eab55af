/*
 * Targets the media list address and sends this device's identity as device.
 */
package com.mivetia.oohla.core.mode.home_list.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.common.RemoteService;

public class GETMedia_list extends RemoteService {

	public GETMedia_list() {
		// Read once at construction, so the request carries the identity current at that time.
		addParam("device", NMApplicationContext.getInstance().getIdentify());
	}

	@Override
	protected String getUrl() {
		return Config.URL_MEDIA_LIST;
	}
}

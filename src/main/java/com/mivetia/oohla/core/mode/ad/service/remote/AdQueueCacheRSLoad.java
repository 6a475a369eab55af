/*
 * Posts the ad queue type to Config.URL_LOADING_ADVERTISES; a null type goes as an empty field.
 */
package com.mivetia.oohla.core.mode.ad.service.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class AdQueueCacheRSLoad extends RemoteService {

	public AdQueueCacheRSLoad(String type) {
		addParam("type", type);
	}

	@Override
	protected String getUrl() {
		return Config.URL_LOADING_ADVERTISES;
	}
}

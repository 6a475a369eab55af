/*
 * Remote request to Config.URL_UNREAD_ORDER_COUNT; it adds no parameters of its own.
 */
package com.mivetia.oohla.core.mode.location.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class UnRSread_Count extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.URL_UNREAD_ORDER_COUNT;
	}
}

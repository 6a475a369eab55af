/*
 * Uncollect request with the same id and type parameters as the collect request, but sent to
 * Config.AUDIOLIVE_CANCEL_COLLECTION.
 */
package com.mivetia.oohla.core.mode.collection.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class LiveRSDelUserFocus extends RemoteService {

	public LiveRSDelUserFocus(String id, String type) {
		addParam("id", id);
		addParam("type", type);
	}

	@Override
	protected String getUrl() {
		return Config.AUDIOLIVE_CANCEL_COLLECTION;
	}
}

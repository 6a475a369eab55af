/*
 * Join-or-leave request with id and type as parameters, addressed to Config.GET_SOCIAL_CIRCLE.
 */
package com.mivetia.oohla.core.mode.follow.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GETRS_social_circle extends RemoteService {

	public GETRS_social_circle(String id, String type) {
		addParam("id", id);
		addParam("type", type);
	}

	@Override
	protected String getUrl() {
		return Config.GET_SOCIAL_CIRCLE;
	}
}

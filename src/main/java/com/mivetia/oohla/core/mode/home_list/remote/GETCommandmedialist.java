/*
 * Targets the command media list address and sends the given type as the type parameter, fixed at
 * construction.
 */
package com.mivetia.oohla.core.mode.home_list.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GETCommandmedialist extends RemoteService {

	public GETCommandmedialist(String type) {
		addParam("type", type);
	}

	@Override
	protected String getUrl() {
		return Config.GET_COMMAND_MEDID_LIST;
	}
}

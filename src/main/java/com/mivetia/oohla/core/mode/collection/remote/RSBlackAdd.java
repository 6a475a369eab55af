/*
 * Block request whose single uid parameter names the user to block, sent to Config.BLACK_ADD.
 */
package com.mivetia.oohla.core.mode.collection.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class RSBlackAdd extends RemoteService {

	public RSBlackAdd(String uid) {
		addParam("uid", uid);
	}

	@Override
	protected String getUrl() {
		return Config.BLACK_ADD;
	}
}

/*
 * Posts the user id, push client id and Config.TERMINAL_TYPE to Config.URL_SEND_JPUSHID; a null
 * argument is sent as an empty field.
 */
package com.mivetia.oohla.core.analysis.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class JpushIdRSSend extends RemoteService {

	public JpushIdRSSend(String uid, String clientId) {
		addParam("uid", uid);
		addParam("clientid", clientId);
		addParam("terminal_type", Config.TERMINAL_TYPE);
	}

	@Override
	protected String getUrl() {
		return Config.URL_SEND_JPUSHID;
	}
}

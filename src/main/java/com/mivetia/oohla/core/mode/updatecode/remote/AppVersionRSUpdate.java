/*
 * Points the version check at its address and adds the terminal type and app version from Config
 * as parameters.
 */
package com.mivetia.oohla.core.mode.updatecode.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class AppVersionRSUpdate extends RemoteService {

	@Override
	protected String getUrl() {
		addParam("terminal_type", Config.TERMINAL_TYPE);
		addParam("app_version", Config.APP_VERSION);
		return Config.URL_UPDATE_APP_VERSION;
	}
}

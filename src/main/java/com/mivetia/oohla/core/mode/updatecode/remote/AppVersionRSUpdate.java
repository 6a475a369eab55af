package com.mivetia.oohla.core.mode.updatecode.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class AppVersionRSUpdate extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.URL_UPDATE_APP_VERSION;
	}
}

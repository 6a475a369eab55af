/*
 * Remote request to Config.URL_BINDING_PHONE. The phone number goes as username, alongside
 * password, validatecode and countrycode; these keys are lowercase, unlike the constructor's
 * names.
 */
package com.mivetia.oohla.core.mode.qrcode.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class BindRSdingPhone extends RemoteService {

	public BindRSdingPhone(String phone, String password, String validateCode, String countryCode) {
		addParam("username", phone);
		addParam("password", password);
		addParam("validatecode", validateCode);
		addParam("countrycode", countryCode);
	}

	@Override
	protected String getUrl() {
		return Config.URL_BINDING_PHONE;
	}
}

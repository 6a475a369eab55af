/*
 * A request asking for an SMS code; the phone number and its country code go as "phone" and
 * "countrycode".
 */
package com.mivetia.oohla.core.mode.user.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class UserRSGetValidateCodeNew extends RemoteService {

	public UserRSGetValidateCodeNew(String phone, String countryCode) {
		addParam("phone", phone);
		addParam("countrycode", countryCode);
	}

	@Override
	protected String getUrl() {
		return Config.URL_USER_GET_VALIDATE_CODE;
	}
}

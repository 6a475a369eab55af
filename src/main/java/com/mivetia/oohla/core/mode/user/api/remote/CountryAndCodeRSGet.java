/*
 * A request without parameters to the country-list address, used by CountryAndCodeBSGet.
 */
package com.mivetia.oohla.core.mode.user.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class CountryAndCodeRSGet extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.URL_GET_COUNTRIES;
	}
}

/*
 * Posts the locale key to Config.GET_LANGUAGES; the answer's data holds the "landata" list.
 */
package com.mivetia.oohla.core.mode.Languages.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetLanguaList extends RemoteService {

	public GetLanguaList(String locale) {
		addParam("locale", locale);
	}

	@Override
	protected String getUrl() {
		return Config.GET_LANGUAGES;
	}
}

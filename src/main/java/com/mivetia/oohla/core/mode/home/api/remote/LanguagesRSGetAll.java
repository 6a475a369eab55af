/*
 * Points a remote request at the language list address with no parameters; LanguagesBSGetAll
 * parses the answer.
 */
package com.mivetia.oohla.core.mode.home.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class LanguagesRSGetAll extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.URL_LIST_LANGUAGES;
	}
}

/*
 * Targets the home headline address with no parameters; GETBSHomeCommend parses the answer into
 * Commend.
 */
package com.mivetia.oohla.core.mode.home_list.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GETHomeCommend extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.URL_GET_HOME_RECOMMED;
	}
}

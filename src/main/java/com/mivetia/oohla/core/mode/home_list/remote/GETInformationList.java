/*
 * Targets the contents query and sends type, page, menuid and lastid under those names;
 * GETBSInformationList supplies the values and parses the answer.
 */
package com.mivetia.oohla.core.mode.home_list.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GETInformationList extends RemoteService {

	public GETInformationList(String type, String page, String menuid, String lastid) {
		addParam("type", type);
		addParam("page", page);
		addParam("menuid", menuid);
		addParam("lastid", lastid);
	}

	@Override
	protected String getUrl() {
		return Config.QUERY_CONTENTS;
	}
}

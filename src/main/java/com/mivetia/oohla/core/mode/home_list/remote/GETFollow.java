/*
 * Targets the follow list address and sends uid, startid, lastid, pageitem and type under the same
 * names; GETBSFollow builds it.
 */
package com.mivetia.oohla.core.mode.home_list.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GETFollow extends RemoteService {

	public GETFollow(String uid, String startid, String lastid, String pageitem, String type) {
		addParam("uid", uid);
		addParam("startid", startid);
		addParam("lastid", lastid);
		addParam("pageitem", pageitem);
		addParam("type", type);
	}

	@Override
	protected String getUrl() {
		return Config.FOOLOW;
	}
}

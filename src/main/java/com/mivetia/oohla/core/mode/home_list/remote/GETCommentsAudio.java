/*
 * Targets the audio comment address and sends cid with the paging values startitem, enditem and
 * pageitem, all fixed at construction.
 */
package com.mivetia.oohla.core.mode.home_list.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GETCommentsAudio extends RemoteService {

	public GETCommentsAudio(String cid, String startitem, String enditem, String pageitem) {
		addParam("cid", cid);
		addParam("startitem", startitem);
		addParam("enditem", enditem);
		addParam("pageitem", pageitem);
	}

	@Override
	protected String getUrl() {
		return Config.URL_AUDIO_COMMENTS;
	}
}

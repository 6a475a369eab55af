/*
 * Request for the recommended audio list; type, uid, enditem and order go as parameters of the
 * same names to Config.AUDIO_RECOMMEND.
 */
package com.mivetia.oohla.core.mode.audio.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetRSAudioList extends RemoteService {

	public GetRSAudioList(String type, String uid, String enditem, String order) {
		addParam("type", type);
		addParam("uid", uid);
		addParam("enditem", enditem);
		addParam("order", order);
	}

	@Override
	protected String getUrl() {
		return Config.AUDIO_RECOMMEND;
	}
}

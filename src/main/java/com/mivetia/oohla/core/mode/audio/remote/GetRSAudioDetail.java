/*
 * Request for one audio's detail, with id as its only parameter and Config.URL_AUDIO_DETAIL as its
 * address.
 */
package com.mivetia.oohla.core.mode.audio.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetRSAudioDetail extends RemoteService {

	public GetRSAudioDetail(String id) {
		addParam("id", id);
	}

	@Override
	protected String getUrl() {
		return Config.URL_AUDIO_DETAIL;
	}
}

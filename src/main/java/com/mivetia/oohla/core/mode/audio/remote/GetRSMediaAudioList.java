/*
 * Request for a media or playlist audio list. All five constructor arguments become parameters of
 * the same names, whatever is_media holds, and go to Config.MEDIA_AUDIO_LIST.
 */
package com.mivetia.oohla.core.mode.audio.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetRSMediaAudioList extends RemoteService {

	public GetRSMediaAudioList(String uid, String enditem, String playlist_id, String is_media, String order) {
		addParam("uid", uid);
		addParam("enditem", enditem);
		addParam("playlist_id", playlist_id);
		addParam("is_media", is_media);
		addParam("order", order);
	}

	@Override
	protected String getUrl() {
		return Config.MEDIA_AUDIO_LIST;
	}
}

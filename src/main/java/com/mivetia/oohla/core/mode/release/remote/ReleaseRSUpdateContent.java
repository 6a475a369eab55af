/*
 * Remote request whose id, name and desc parameters are the same for both kinds, while getUrl
 * chooses Config.URL_UPDATE_CONTENT for playlists and Config.URL_AUDIO_CONTENT otherwise.
 */
package com.mivetia.oohla.core.mode.release.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class ReleaseRSUpdateContent extends RemoteService {

	private final boolean isPlaylist;

	public ReleaseRSUpdateContent(boolean isPlaylist, String id, String name, String desc) {
		this.isPlaylist = isPlaylist;
		addParam("id", id);
		addParam("name", name);
		addParam("desc", desc);
	}

	@Override
	protected String getUrl() {
		return isPlaylist ? Config.URL_UPDATE_CONTENT : Config.URL_AUDIO_CONTENT;
	}
}

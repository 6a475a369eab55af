/*
 * Request without parameters whose only behaviour is naming Config.URL_ALBUM_PLAY_LIST as its
 * address.
 */
package com.mivetia.oohla.core.mode.audioadd;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetRSAlbumList extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.URL_ALBUM_PLAY_LIST;
	}
}

/*
 * An upload request that carries one file under the part name "avatar" to the avatar address.
 */
package com.mivetia.oohla.core.mode.user.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

import java.io.File;

public class GetRSPortrait extends RemoteService {

	public GetRSPortrait(File file) {
		addFile("avatar", file);
	}

	@Override
	protected String getUrl() {
		return Config.URL_UPLOAD_AVATAR;
	}
}

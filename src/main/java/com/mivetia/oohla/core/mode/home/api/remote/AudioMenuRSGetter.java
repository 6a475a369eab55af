/*
 * Requests the audio menu and sends the current language id as lang.
 */
package com.mivetia.oohla.core.mode.home.api.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.common.RemoteService;

public class AudioMenuRSGetter extends RemoteService {

	@Override
	protected String getUrl() {
		// The language is read when the URL is built rather than at construction, so the language
		// in effect at that moment is sent.
		addParam("lang", NMApplicationContext.getInstance().getlangu_id());
		return Config.AUDIO_MENU;
	}
}

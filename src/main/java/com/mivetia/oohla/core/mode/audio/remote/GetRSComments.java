/*
 * Request with a single id parameter, sent to the address held in Config.COMMENTS_GET.
 */
package com.mivetia.oohla.core.mode.audio.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class GetRSComments extends RemoteService {

	public GetRSComments(String id) {
		addParam("id", id);
	}

	@Override
	protected String getUrl() {
		return Config.COMMENTS_GET;
	}
}

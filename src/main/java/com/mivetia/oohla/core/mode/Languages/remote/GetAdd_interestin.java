/*
 * Posts cids and the device's Android id to Config.URL_ADD_INTERESTIN; NMApplicationContext must
 * be initialised first, as the id comes from its Context.
 */
package com.mivetia.oohla.core.mode.Languages.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.common.RemoteService;

public class GetAdd_interestin extends RemoteService {

	public GetAdd_interestin(String cids) {
		addParam("cids", cids);
		addParam("device", NMApplicationContext.getInstance().getIdentify());
	}

	@Override
	protected String getUrl() {
		return Config.URL_ADD_INTERESTIN;
	}
}

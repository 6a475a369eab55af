/*
 * Remote request to Config.URL_QRCODE_LOGIN carrying the scanned QR code as its single parameter,
 * code.
 */
package com.mivetia.oohla.core.mode.qrcode.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class AllowRSQrcodeLogin extends RemoteService {

	public AllowRSQrcodeLogin(String code) {
		addParam("code", code);
	}

	@Override
	protected String getUrl() {
		return Config.URL_QRCODE_LOGIN;
	}
}

package com.mivetia.oohla.core.mode.updatecode;

/** The newest app version on the server, parsed with Gson. */
public class UpdateInfo {

	private int versionCode;

	public int getVersionCode() {
		return versionCode;
	}
}

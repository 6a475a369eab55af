/*
 * A single value, appId, for one app channel; no setter is defined here.
 */
package com.mivetia.oohla.core.mode.app;

/** An app channel that a browser screen can be opened for. */
public class AppItem {

	private String appId;

	public String getAppId() {
		return appId;
	}
}

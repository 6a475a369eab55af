/*
 * Wraps the single adQueue field of the server's data, which is null when none is sent.
 */
package com.mivetia.oohla.core.mode.ad;

/** The start-up ad queue (get_loading_advertises), parsed with Gson; kept in the prefs until the next start. */
public class AdQueueCache {

	private AdQueue adQueue;

	public AdQueue getAdQueue() {
		return adQueue;
	}
}

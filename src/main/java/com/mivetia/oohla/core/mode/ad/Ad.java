/*
 * Gson fills the fields; the image path and the page query are derived from them and from
 * NMApplicationContext.
 */
package com.mivetia.oohla.core.mode.ad;

import android.content.Context;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;

/** One ad of a queue, parsed with Gson: an image (verticalImageURL) or a video (v_url) that opens targetUrl. */
public class Ad {

	private String verticalImageURL;
	private String v_url;
	private String customer_id;
	private String targetUrl;
	private String source_type;

	public String getVerticalImageURL() {
		return verticalImageURL;
	}

	/** Where the image is kept in the ad cache. */
	public String getVerticalImageStoragePath() {
		// The same URL always maps to the same file: the absolute hash code is appended directly
		// to the cache folder path, e.g. PATH_CACHE_AD + "12345".
		return Config.PATH_CACHE_AD + Math.abs(verticalImageURL.hashCode());
	}

	public String getV_url() {
		return v_url;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getSource_type() {
		return source_type;
	}

	/** The query that tells the ad's page who opened it: the terminal, the device and the user. */
	public static String getURLAppendParam(Context context) {
		User user = NMApplicationContext.getInstance().getCurrentUser();
		// When signed out, or without a server id, the query ends in "&uid=" with nothing after
		// it; imei carries the Android id.
		return "?terminal_type=" + Config.TERMINAL_TYPE + "&imei=" + NMApplicationContext.getInstance().getIMEI()
				+ "&uid=" + (user == null || user.getServerId() == null ? "" : user.getServerId());
	}
}

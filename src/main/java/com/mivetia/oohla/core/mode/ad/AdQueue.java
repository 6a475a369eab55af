/*
 * Gson fills the fields from the server's JSON; ads holds the items shown at this place.
 */
package com.mivetia.oohla.core.mode.ad;

import java.util.List;

/**
 * An ad place and its ads, parsed with Gson. code is "<site>_<menu id>_<n>" for a feed row and
 * "<site>_<menu id>_<n>_<m>" for a banner slide; showAtPosition (1-based) is where it goes.
 * contentSource: 0 own image, 1 Google code or own image, 2 own video, 9 native ad.
 */
public class AdQueue {

	private String code;
	private String positionid;
	/**
	 * When absent from the JSON, the int fields stay 0, so contentSource then means own image.
	 */
	private int showAtPosition;
	private int contentSource;
	private String googleAdCode;
	private String showlong;
	/**
	 * Null when the JSON has no ads list.
	 */
	private List<Ad> ads;

	public String getCode() {
		return code;
	}

	public String getPositionid() {
		return positionid;
	}

	public int getShowAtPosition() {
		return showAtPosition;
	}

	public int getContentSource() {
		return contentSource;
	}

	public String getGoogleAdCode() {
		return googleAdCode;
	}

	public String getShowlong() {
		return showlong;
	}

	public List<Ad> getAds() {
		return ads;
	}
}

/*
 * Holds one program as Gson parses it, with the broadcasting station nested in MediaBean.
 */
package com.mivetia.oohla.core.mode.live;

import com.google.gson.annotations.SerializedName;

/**
 * A live radio program, parsed with Gson. islive "1" marks a scheduled live; nowplay "0" not
 * started, "1" on air, "2" ended, anything else a replay. live_start/live_end are server times.
 */
public class Livemode {

	/**
	 * The JSON key id maps onto idX through the annotation.
	 */
	@SerializedName("id")
	private String idX;
	private String name;
	private String icon;
	private String islive;
	/**
	 * Any value other than "0", "1" or "2", null included, counts as a replay, so a missing key
	 * reads as a replay unless the caller checks for null first.
	 */
	private String nowplay;
	private String timedesc;
	/**
	 * live_start and live_end stay strings, so comparing them with the device clock needs parsing
	 * first.
	 */
	private String live_start;
	private String live_end;
	private MediaBean media;

	public String getIdX() {
		return idX;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getIslive() {
		return islive;
	}

	public String getNowplay() {
		return nowplay;
	}

	public String getTimedesc() {
		return timedesc;
	}

	public String getLive_start() {
		return live_start;
	}

	public String getLive_end() {
		return live_end;
	}

	public MediaBean getMedia() {
		return media;
	}

	/** The station that broadcasts it. */
	public static class MediaBean {
		private String name;
		private String photo;

		public String getName() {
			return name;
		}

		public String getPhoto() {
			return photo;
		}
	}
}

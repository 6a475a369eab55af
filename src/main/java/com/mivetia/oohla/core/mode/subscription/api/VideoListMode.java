/*
 * Gson target for a video: the answer's id key fills idX through @SerializedName, and the other
 * fields map by name. VideoBSGetDetail treats a null idX as a failed lookup.
 */
package com.mivetia.oohla.core.mode.subscription.api;

import com.google.gson.annotations.SerializedName;

/** A video of a media account's video list, parsed with Gson. */
public class VideoListMode {

	@SerializedName("id")
	private String idX;
	private String name;
	private String icon;
	private String video_url;

	public String getIdX() {
		return idX;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getVideo_url() {
		return video_url;
	}
}

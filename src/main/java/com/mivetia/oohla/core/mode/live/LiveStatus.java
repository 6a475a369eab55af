/*
 * Holds a live's state as Gson parses it. Flat strings cover status, type, pricing, stream and
 * display settings, and a nested LiveInfo describes the room.
 */
package com.mivetia.oohla.core.mode.live;

/** A live's state, parsed with Gson: status "0" announced, "1" on air, "2" ended. */
public class LiveStatus {

	/**
	 * Compare it as text, for example "1".equals(status); a null status matches none of the listed
	 * values.
	 */
	private String status;
	private String type;
	private String isfree;
	private String live_url;
	private String live_model;
	private String live_audio_img;
	private String live_person_display;
	/**
	 * Parsed from the camel-case key liveInfo, unlike the underscore keys above; null when absent.
	 */
	private LiveInfo liveInfo;

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getIsfree() {
		return isfree;
	}

	public String getLive_url() {
		return live_url;
	}

	public String getLive_model() {
		return live_model;
	}

	public String getLive_audio_img() {
		return live_audio_img;
	}

	public String getLive_person_display() {
		return live_person_display;
	}

	public LiveInfo getLiveInfo() {
		return liveInfo;
	}

	/** The room: the host's uid, the chat room and the stream. */
	public static class LiveInfo {
		private String roomId;
		private String uid;
		private String hlsPullUrl;

		public String getRoomId() {
			return roomId;
		}

		public String getUid() {
			return uid;
		}

		public String getHlsPullUrl() {
			return hlsPullUrl;
		}
	}
}

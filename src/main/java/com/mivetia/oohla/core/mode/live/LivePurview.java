/*
 * Holds one room as Gson parses it: cid, content_id and roomid, all strings and null when their
 * keys are missing.
 */
package com.mivetia.oohla.core.mode.live;

/** A live room the current user may host, parsed with Gson. */
public class LivePurview {

	private String cid;
	private String content_id;
	private String roomid;

	public String getCid() {
		return cid;
	}

	public String getContent_id() {
		return content_id;
	}

	public String getRoomid() {
		return roomid;
	}
}

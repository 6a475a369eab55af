/*
 * Counts and flags stay strings, as the server sends them; a field absent from the JSON stays
 * null.
 */
package com.mivetia.oohla.core.mode.Live_interact;

/** How the signed-in user and others have reacted to a live programme's content, parsed with Gson. */
public class Interact {

	private String content_id;
	private String comment_count;
	private String like_count;
	private String is_like;
	private String is_collect;

	public String getContent_id() {
		return content_id;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getIs_like() {
		return is_like;
	}

	public String getIs_collect() {
		return is_collect;
	}
}

/*
 * Readable id and name of one album, with no setters, so both values come from decoding.
 */
package com.mivetia.oohla.core.mode.audioadd;

/** One of the user's albums (playlists), parsed with Gson. */
public class Album {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

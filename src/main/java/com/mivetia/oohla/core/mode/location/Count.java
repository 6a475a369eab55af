/*
 * Gson target holding a single count, kept as the server's string.
 */
package com.mivetia.oohla.core.mode.location;

/** The number of the current user's unfinished shop orders, parsed with Gson. */
public class Count {

	private String count;

	public String getCount() {
		return count;
	}
}

/*
 * A bean that Gson fills from one entry of the server's country list.
 */
package com.mivetia.oohla.core.mode.user;

/** A country or area with its calling code (e.g. "852"). */
public class Country {

	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}

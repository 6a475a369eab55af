/*
 * A bean that Gson fills from the upload answer; its one field maps the JSON key "photo".
 */
package com.mivetia.oohla.core.mode.user;

/** The answer to an avatar upload: the address of the new avatar. */
public class portrait {

	private String photo;

	public String getPhoto() {
		return photo;
	}
}

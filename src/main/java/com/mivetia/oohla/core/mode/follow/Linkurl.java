/*
 * Readable title and image address of a page; each stays null when the reply lacks it.
 */
package com.mivetia.oohla.core.mode.follow;

/** The title and image of a web page (get_thirdurl_content), parsed with Gson. */
public class Linkurl {

	private String title;
	private String img;

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}
}

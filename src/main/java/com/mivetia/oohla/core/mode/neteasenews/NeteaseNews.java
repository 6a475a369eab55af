/*
 * Adds to BaseDataNews only a gallery banner string, read through its getter.
 */
package com.mivetia.oohla.core.mode.neteasenews;

/** A news item; galleryBanner is its picture in the focus gallery. */
public class NeteaseNews extends BaseDataNews {

	private String galleryBanner;

	public String getGalleryBanner() {
		return galleryBanner;
	}
}

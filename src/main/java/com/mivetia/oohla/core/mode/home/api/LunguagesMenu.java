/*
 * Holds one language entry as Gson parses it.
 */
package com.mivetia.oohla.core.mode.home.api;

import com.google.gson.annotations.SerializedName;

/** A language the app offers: its id, name, flag icon and the URL of its settings, parsed with Gson. */
public class LunguagesMenu {

	/**
	 * The JSON key is id, and the annotation maps it onto idX, so renaming the field keeps parsing
	 * working but changing the annotation breaks it.
	 */
	@SerializedName("id")
	private String idX;
	private String language;
	private String icon;
	private String setting_url;

	public String getIdX() {
		return idX;
	}

	public String getLanguage() {
		return language;
	}

	public String getIcon() {
		return icon;
	}

	public String getSetting_url() {
		return setting_url;
	}
}

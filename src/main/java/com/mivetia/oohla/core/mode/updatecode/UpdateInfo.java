/*
 * A bean that Gson fills from the server's version answer, so its field names must match the
 * answer's JSON keys.
 */
package com.mivetia.oohla.core.mode.updatecode;

/** The newest version of the app on the server: its code and name, what is new, and where to get it. */
public class UpdateInfo {

	private int versionCode;
	private String versionName;
	private String content;
	private String url;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		// content is not part of this text.
		return "UpdateInfo{versionCode=" + versionCode + ", versionName=" + versionName + ", url=" + url + "}";
	}
}

/*
 * Plain mutable holder for one album picture: three string fields, each with a getter and a setter
 * that store values as given without checks, so any of them may be null.
 */
package com.mivetia.oohla.core.mode.app;

/** One picture of a news album: its number, caption and address. */
public class NetEaseNewsPicture {

	private String id;
	private String desc;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

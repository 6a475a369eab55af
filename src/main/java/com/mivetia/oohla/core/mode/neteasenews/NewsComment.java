package com.mivetia.oohla.core.mode.neteasenews;

/** One comment on a news item. */
public class NewsComment {

	private String id;
	private String content;
	private String nickname;
	private String photo;
	private String addtime;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getAddtime() {
		return addtime;
	}
}

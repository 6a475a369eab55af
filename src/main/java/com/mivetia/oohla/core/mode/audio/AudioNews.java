/*
 * Holds one audio entry as decoded from the server's JSON; the field names keep the JSON keys as
 * they are (audio_url, h_type) so Gson can map them by name. The publishing account sits in a
 * nested MediaBean, and audios may hold further AudioNews, which makes the type recursive;
 * GetBSAudioDetail relies on that list for related items. Counts and times arrive and stay as
 * strings; only duration is numeric.
 */
package com.mivetia.oohla.core.mode.audio;

import java.util.List;

/** An audio (or video) item of the player's queue and the audio lists, parsed with Gson. */
public class AudioNews {

	private String id;
	private String name;
	private String desc;
	private String icon;
	private String audio_url;
	/**
	 * duration is a primitive long, so a reply without this key leaves it at 0 rather than null.
	 */
	private long duration;
	private String timedesc;
	private String addtime;
	private String playlist_id;
	private String content_type;
	private String json_param;
	/**
	 * Two separate comment counts are kept, comment_count and audio_commentcount; only the second
	 * one can be set from code.
	 */
	private String comment_count;
	private String audio_commentcount;
	private String photo;
	private String nickname;
	private String h_type;
	/**
	 * isexpand defaults to false and is read through isIsexpand; this type gives it no setter.
	 */
	private boolean isexpand;
	private MediaBean media;
	/**
	 * A list of the same type; it stays null when the JSON has no audios key, so callers of
	 * getAudios must check before iterating.
	 */
	private List<AudioNews> audios;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public long getDuration() {
		return duration;
	}

	public String getTimedesc() {
		return timedesc;
	}

	public void setTimedesc(String timedesc) {
		this.timedesc = timedesc;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setPlaylist_id(String playlist_id) {
		this.playlist_id = playlist_id;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getJson_param() {
		return json_param;
	}

	public void setJson_param(String json_param) {
		this.json_param = json_param;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getAudio_commentcount() {
		return audio_commentcount;
	}

	public void setAudio_commentcount(String audio_commentcount) {
		this.audio_commentcount = audio_commentcount;
	}

	public String getPhoto() {
		return photo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setH_type(String h_type) {
		this.h_type = h_type;
	}

	public boolean isIsexpand() {
		return isexpand;
	}

	public MediaBean getMedia() {
		return media;
	}

	public void setMedia(MediaBean media) {
		this.media = media;
	}

	/**
	 * Returns the held list itself, so changes made by the caller show up in this object.
	 */
	public List<AudioNews> getAudios() {
		return audios;
	}

	/** The media account that published the audio. */
	public static class MediaBean {

		private String uid;
		private String name;
		private String job;
		private String photo;
		/**
		 * follow and is_media are stored as the strings sent, not turned into booleans or numbers.
		 */
		private String follow;
		private String is_media;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setJob(String job) {
			this.job = job;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getFollow() {
			return follow;
		}

		public void setFollow(String follow) {
			this.follow = follow;
		}

		public void setIs_media(String is_media) {
			this.is_media = is_media;
		}
	}
}

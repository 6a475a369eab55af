/*
 * Outer holder for the nested Audio type. Audio's six string fields, like_count among them, are
 * readable but have no setters, so they are filled from JSON keys of the same names. The count
 * stays text and is never parsed to a number.
 */
package com.mivetia.oohla.core.mode.audio;

/** Audios shown with their like counts (ReadAdapter), parsed with Gson. */
public class AudioBean {

	public static class Audio {

		private String id;
		private String name;
		private String nickname;
		private String timedesc;
		private String addtime;
		private String like_count;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getNickname() {
			return nickname;
		}

		public String getTimedesc() {
			return timedesc;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getLike_count() {
			return like_count;
		}
	}
}

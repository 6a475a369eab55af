/*
 * Holds one page of comments on an audio as Gson parses it; comments is null when the key is
 * missing.
 */
package com.mivetia.oohla.core.mode.home_list;

import java.util.List;

/** A page of an audio's comments (GETBSCommentsAudio), parsed with Gson. */
public class AudioComment {

	private List<CommentDean> comments;

	public List<CommentDean> getComments() {
		return comments;
	}

	public static class CommentDean {
		private String id;
		private String content;
		private String nickname;
		private String photo;
		/**
		 * Kept as the server's time text, unparsed.
		 */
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
}

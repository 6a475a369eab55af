/*
 * Wraps the focus list of media accounts that Gson parses from the answer; GETBSCommandmedialist
 * returns only that list.
 */
package com.mivetia.oohla.core.mode.home_list;

import java.util.ArrayList;

/** Media accounts, recommended or followed (get_command_video_media_list), parsed with Gson. */
public class FocusDean {

	private ArrayList<Focus> focus;

	public ArrayList<Focus> getFocus() {
		return focus;
	}

	/** A media account; follow is "1" when the current user follows it, else "0". */
	public static class Focus {
		private String uid;
		private String name;
		private String photo;
		private String follow;

		public String getUid() {
			return uid;
		}

		public String getName() {
			return name;
		}

		public String getPhoto() {
			return photo;
		}

		/**
		 * There is no setter, so follow keeps its parsed value for the life of the object.
		 */
		public String getFollow() {
			return follow;
		}
	}
}

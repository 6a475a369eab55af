/*
 * Holds the media accounts Gson parses; GETBSMedia_list returns the list itself.
 */
package com.mivetia.oohla.core.mode.home_list;

import java.util.ArrayList;

/** The media accounts offered as interests (get_video_media_list), parsed with Gson. */
public class Media_List {

	private ArrayList<mList> list;

	public ArrayList<mList> getList() {
		return list;
	}

	/** A media account; select is "1" when it is among the interests already chosen. */
	public static class mList {
		private String id;
		private String name;
		private String photo;
		private String select;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPhoto() {
			return photo;
		}

		public String getSelect() {
			return select;
		}

		/**
		 * The only setter, so select can be flipped in place to or from "1" without a new fetch.
		 */
		public void setSelect(String select) {
			this.select = select;
		}
	}
}

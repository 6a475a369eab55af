/*
 * Gson target for a page of social circles: a list of Circledata rows whose fields, counts
 * included, stay strings as the answer gives them.
 */
package com.mivetia.oohla.core.mode.location;

import java.util.ArrayList;

/** A list of social circles (get_my_social_circle_list, get_social_circle_list), parsed with Gson. */
public class Circle_list {

	/**
	 * Null when the answer lacks a list key.
	 */
	private ArrayList<Circledata> list;

	public ArrayList<Circledata> getList() {
		return list;
	}

	public static class Circledata {
		private String id;
		private String name;
		private String logo;
		private String user_count;
		private String con_count;
		/** "1" when the current user is a member. */
		private String is_join;
		/** Set by the list screens: "1" heads the user's own circles, "2" the recommended ones. */
		private String isfound = "0";

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getLogo() {
			return logo;
		}

		public String getUser_count() {
			return user_count;
		}

		public String getCon_count() {
			return con_count;
		}

		public String getIs_join() {
			return is_join;
		}

		public String getIsfound() {
			return isfound;
		}

		/**
		 * Rows start at "0" through the field initializer, because Gson uses the no-argument
		 * constructor, until the answer or this setter changes it.
		 */
		public void setIsfound(String isfound) {
			this.isfound = isfound;
		}
	}
}

/*
 * Holds the members of one circle as Gson parses them; each member has an id, name and photo, all
 * strings.
 */
package com.mivetia.oohla.core.mode.home_list;

import java.util.ArrayList;

/** The members of a social circle (get_social_circle_userlist), parsed with Gson. */
public class SocialCircleUserList {

	private ArrayList<list> list;

	public ArrayList<list> getList() {
		return list;
	}

	public static class list {
		private String id;
		private String name;
		private String photo;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPhoto() {
			return photo;
		}
	}
}

/*
 * Wraps the users list of one page; GETBSFollow returns only that list, which is null when the key
 * is missing.
 */
package com.mivetia.oohla.core.mode.home_list;

import java.util.ArrayList;

/** A page of the users a user follows (user_follow), parsed with Gson. */
public class Follow {

	private ArrayList<Users> users;

	public ArrayList<Users> getUsers() {
		return users;
	}

	public static class Users {
		private String uid;
		private String nickname;
		private String face;

		public String getUid() {
			return uid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getFace() {
			return face;
		}
	}
}

/*
 * Gson model of one result page; each Users entry carries an id, nickname, face and follow flag.
 */
package com.mivetia.oohla.core.mode.addfriend;

import java.util.List;

/** A page of users found by keyword or phone (search_users), parsed with Gson. */
public class SearchUsersData {

	/**
	 * Null when the answer has no users array, so callers check before iterating.
	 */
	private List<Users> users;

	public List<Users> getUsers() {
		return users;
	}

	public static class Users {
		private String uid;
		private String nickname;
		private String face;
		/** "1" when the current user follows this one, else "0". */
		private String follow;

		public String getUid() {
			return uid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getFace() {
			return face;
		}

		public String getFollow() {
			return follow;
		}
	}
}

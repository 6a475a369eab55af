/*
 * Readable result of a vote as filled by Gson: a status string, the number of voters and the list
 * of options with their counts.
 */
package com.mivetia.oohla.core.mode.home.api;

import java.util.List;

/** The answer to a vote, parsed with Gson; its ActiveTopic is also the option of a vote in the feed. */
public class AddActiveDataMode {

	/**
	 * status is text, for example "100"; AddBSActiveData writes it into the body as a string
	 * before decoding.
	 */
	private String status;
	private String active_user_count;
	private List<ActiveTopic> active_topic;

	public String getStatus() {
		return status;
	}

	public String getActive_user_count() {
		return active_user_count;
	}

	public List<ActiveTopic> getActive_topic() {
		return active_topic;
	}

	/** A vote option: count is its votes, user_count the current user's votes for it. */
	public static class ActiveTopic {
		private String id;
		private String name;
		/**
		 * count and user_count are strings, so totals must be parsed before any arithmetic.
		 */
		private String count;
		private String user_count;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getCount() {
			return count;
		}

		public String getUser_count() {
			return user_count;
		}
	}
}

/*
 * Holds the headline list; each entry has a display name and its json_param as raw text, left
 * unparsed.
 */
package com.mivetia.oohla.core.mode.home_list;

import java.util.List;

/** The home headlines (get_home_recommend), parsed with Gson: each opens its json_param. */
public class Commend {

	private List<Recommend> datas;

	public List<Recommend> getDatas() {
		return datas;
	}

	public static class Recommend {
		private String name;
		private String json_param;

		public String getName() {
			return name;
		}

		public String getJson_param() {
			return json_param;
		}
	}
}

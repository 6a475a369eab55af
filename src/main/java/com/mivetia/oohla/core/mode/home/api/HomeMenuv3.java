/*
 * Holds the menu list Gson builds from the answer; each item has an id, name, site type, type and
 * default flag, all strings.
 */
package com.mivetia.oohla.core.mode.home.api;

import java.util.ArrayList;

/** The home channel menus (get_menus_v3), parsed with Gson. */
public class HomeMenuv3 {

	/**
	 * Null when the answer has no menus key.
	 */
	private ArrayList<MenusItem> menus;

	public ArrayList<MenusItem> getMenus() {
		return menus;
	}

	public static class MenusItem {
		private String id;
		private String name;
		private String site_type;
		private String type;
		private String isdefault;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getSite_type() {
			return site_type;
		}

		public String getType() {
			return type;
		}

		/**
		 * The flag is kept as the server's text and is not interpreted here.
		 */
		public String getIsdefault() {
			return isdefault;
		}
	}
}

/*
 * Gson model in which each landata holds one language's id, name and icon, read from the "landata"
 * array by GetBSLanguaList.
 */
package com.mivetia.oohla.core.mode.Languages;

/** The languages the app offers, parsed with Gson. */
public class Language {

	public static class landata {

		private String id;
		private String name;
		private String icon;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}
	}
}

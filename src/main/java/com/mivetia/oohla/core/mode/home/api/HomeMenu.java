/*
 * Holds one channel menu entry with every field as a string. equals and hashCode use only id, so a
 * changed name or type never affects matching.
 */
package com.mivetia.oohla.core.mode.home.api;

/** A home channel menu entry, parsed with Gson (also kept in the preferences as JSON). Two entries are equal when their ids are. */
public class HomeMenu {

	private String id;
	private String name;
	private String site_type;
	private String site_id;
	private String media_id;
	private String type_id;
	private String type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSite_type() {
		return site_type;
	}

	public String getSite_id() {
		return site_id;
	}

	public String getMedia_id() {
		return media_id;
	}

	public String getType_id() {
		return type_id;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		// Two menus with id "7" and different names are equal, so a HashSet keeps one of them. A
		// menu whose id is null matches no other menu.
		return o instanceof HomeMenu && id != null && id.equals(((HomeMenu) o).id);
	}

	@Override
	public int hashCode() {
		// Null ids hash to 0, which stays consistent with equals because equal menus always share
		// a non-null id.
		return id == null ? 0 : id.hashCode();
	}
}

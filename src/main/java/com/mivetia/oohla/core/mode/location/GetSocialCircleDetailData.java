package com.mivetia.oohla.core.mode.location;

/** One social circle as the current user sees it (get_social_circle_detail), parsed with Gson. */
public class GetSocialCircleDetailData {

	private String id;
	private String name;
	private String logo;
	private String user_count;
	private String con_count;
	/** "1" when members may post in the circle, "0" when only its managers may. */
	private String open_active;
	/** The current user's part: "1" owner, "2" manager, "3" member, "0" none. */
	private String role;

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

	public String getOpen_active() {
		return open_active;
	}

	public String getRole() {
		return role;
	}
}

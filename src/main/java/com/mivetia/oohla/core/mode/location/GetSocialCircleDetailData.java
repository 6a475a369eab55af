/*
 * Gson target for one circle's detail, keeping only the two flags the app reads; Gson ignores any
 * other keys in the answer.
 */
package com.mivetia.oohla.core.mode.location;

/** One social circle as the current user sees it (get_social_circle_detail), parsed with Gson. */
public class GetSocialCircleDetailData {

	/** "1" when members may post in the circle, "0" when only its managers may. */
	private String open_active;
	/** The current user's part: "1" owner, "2" manager, "3" member, "0" none. */
	private String role;

	public String getOpen_active() {
		return open_active;
	}

	public String getRole() {
		return role;
	}
}

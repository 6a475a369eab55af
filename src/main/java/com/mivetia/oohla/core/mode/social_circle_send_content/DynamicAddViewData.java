/*
 * Holds the data behind one dynamically added view: the View itself, a type string and groups of
 * fields for topics, actives, position, link, audio titles and SignsData entries. Every data field
 * except view and type is public and also has a getter and setter, so writing the field directly
 * and calling the setter have the same effect. The two lists start as empty ArrayLists. The other
 * strings start as null, except topics_title and the four actives time fields, which start empty.
 */
package com.mivetia.oohla.core.mode.social_circle_send_content;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DynamicAddViewData {
	/**
	 * The view is set by the constructor and replaced only through setView; unlike the data fields
	 * it is private.
	 */
	private View view;
	private String type;
	public String title;
	/**
	 * Starts empty rather than null, so readers can call string methods on it without a null
	 * check; title beside it starts null.
	 */
	public String topics_title = "";
	public String actives_title;
	/**
	 * These four time strings also start empty; the pairs with and without the 2 suffix are
	 * separate values, each with its own getter and setter.
	 */
	public String actives_start_time = "";
	public String actives_end_time = "";
	public String actives_start_time2 = "";
	public String actives_end_time2 = "";
	/**
	 * Coordinates are kept as strings, not numbers, so any numeric conversion is left to the code
	 * that reads them.
	 */
	public String actives_lat;
	public String actives_lng;
	public String actives_address;
	public String actives_active_type;
	public String actives_active_rule;
	public String actives_count;
	public String actives_vote_period;
	/**
	 * Starts as an empty list so items can be added straight away; setActives_form_json replaces
	 * the reference, and that can make it null.
	 */
	public List<String> actives_form_json=new ArrayList<String>();
	
	/**
	 * The position group has its own lng, lat and address strings, separate from the actives
	 * location fields, and all three start null.
	 */
	public String position_lng;
	public String position_address;
	public String position_lat;
	
	public String link_title;
	public String link_url;
	public String link_icon;
	
	public String audio_titles;
	public String audio_titles_url;
	/**
	 * Created empty like actives_form_json; getSignsData returns this same list, so changes made
	 * through it change this object.
	 */
	public List<SignsData> signsData=new ArrayList<DynamicAddViewData.SignsData>();
	
	/**
	 * Only view and type are set here; every other field keeps its initial value until it is
	 * assigned.
	 */
	public DynamicAddViewData(View view, String type) {
		super();
		this.view = view;
		this.type = type;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopics_title() {
		return topics_title;
	}

	public void setTopics_title(String topics_title) {
		this.topics_title = topics_title;
	}

	public String getActives_title() {
		return actives_title;
	}

	public void setActives_title(String actives_title) {
		this.actives_title = actives_title;
	}

	public String getActives_start_time() {
		return actives_start_time;
	}

	public void setActives_start_time(String actives_start_time) {
		this.actives_start_time = actives_start_time;
	}

	public String getActives_end_time() {
		return actives_end_time;
	}

	public void setActives_end_time(String actives_end_time) {
		this.actives_end_time = actives_end_time;
	}

	public String getActives_lat() {
		return actives_lat;
	}

	public void setActives_lat(String actives_lat) {
		this.actives_lat = actives_lat;
	}

	public String getActives_lng() {
		return actives_lng;
	}

	public void setActives_lng(String actives_lng) {
		this.actives_lng = actives_lng;
	}

	public String getActives_address() {
		return actives_address;
	}

	public void setActives_address(String actives_address) {
		this.actives_address = actives_address;
	}

	public String getActives_active_type() {
		return actives_active_type;
	}

	public void setActives_active_type(String actives_active_type) {
		this.actives_active_type = actives_active_type;
	}

	public String getActives_active_rule() {
		return actives_active_rule;
	}

	public void setActives_active_rule(String actives_active_rule) {
		this.actives_active_rule = actives_active_rule;
	}

	public String getActives_count() {
		return actives_count;
	}

	public void setActives_count(String actives_count) {
		this.actives_count = actives_count;
	}

	/**
	 * Returns the live list, not a copy, so adding to the result adds to this object.
	 */
	public List<String> getActives_form_json() {
		return actives_form_json;
	}

	public void setActives_form_json(List<String> actives_form_json) {
		this.actives_form_json = actives_form_json;
	}

	public String getActives_vote_period() {
		return actives_vote_period;
	}

	public void setActives_vote_period(String actives_vote_period) {
		this.actives_vote_period = actives_vote_period;
	}

	public String getActives_start_time2() {
		return actives_start_time2;
	}

	public void setActives_start_time2(String actives_start_time2) {
		this.actives_start_time2 = actives_start_time2;
	}

	public String getActives_end_time2() {
		return actives_end_time2;
	}

	public void setActives_end_time2(String actives_end_time2) {
		this.actives_end_time2 = actives_end_time2;
	}

	public String getPosition_lng() {
		return position_lng;
	}

	public void setPosition_lng(String position_lng) {
		this.position_lng = position_lng;
	}

	public String getPosition_address() {
		return position_address;
	}

	public void setPosition_address(String position_address) {
		this.position_address = position_address;
	}

	public String getPosition_lat() {
		return position_lat;
	}

	public void setPosition_lat(String position_lat) {
		this.position_lat = position_lat;
	}

	public String getLink_title() {
		return link_title;
	}

	public void setLink_title(String link_title) {
		this.link_title = link_title;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getLink_icon() {
		return link_icon;
	}

	public void setLink_icon(String link_icon) {
		this.link_icon = link_icon;
	}

	public String getAudio_titles() {
		return audio_titles;
	}

	public void setAudio_titles(String audio_titles) {
		this.audio_titles = audio_titles;
	}

	public String getAudio_titles_url() {
		return audio_titles_url;
	}

	public void setAudio_titles_url(String audio_titles_url) {
		this.audio_titles_url = audio_titles_url;
	}

	public List<SignsData> getSignsData() {
		return signsData;
	}

	public void setSignsData(List<SignsData> signsData) {
		this.signsData = signsData;
	}

	/**
	 * Static nested holder for name, require and multiline strings; its fields are
	 * package-private, so code outside the package reaches them only through the accessors.
	 */
	public static class SignsData{
		String name;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getRequire() {
			return require;
		}
		public void setRequire(String require) {
			this.require = require;
		}
		/**
		 * Declared after its accessors, which Java allows because the order of field declarations
		 * does not matter to method bodies.
		 */
		String require;
		
		String multiline;

		public String getMultiline() {
			return multiline;
		}
		public void setMultiline(String multiline) {
			this.multiline = multiline;
		}
	}
}

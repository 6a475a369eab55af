/*
 * Mutable holder for server configuration values; every field is a string except js_power, which
 * is a list of JsPowerBean entries. All fields have setters, but only time, timezone,
 * orderAddress, autolive, exchange_url, load_shop and shop_config_url have getters, so the other
 * values can be written but not read through this type. Each field name matches its JSON key, so
 * either Gson or the setters can fill it. Values are stored as given, without parsing or checks.
 */
package com.mivetia.oohla.core.mode.home.api;

import java.util.List;

/** The server configuration (IsLiveBSGetAll), kept in NMApplicationContext. */
public class ConfigurationMode {

	/**
	 * time and lunar_time are kept exactly as sent and no date parsing happens here, so anyone
	 * using getTime must parse it.
	 */
	private String time;
	private String lunar_time;
	/**
	 * timezone is a raw string; nothing here turns it into a TimeZone object.
	 */
	private String timezone;
	private String festival;
	private String orderAddress;
	private String mypublish_address;
	private String publish_business_id;
	/**
	 * customer_phone1 and customer_hx1 hold contact values as strings, with no format check.
	 */
	private String customer_phone1;
	private String customer_hx1;
	private String click_show;
	/**
	 * slide_show_time is a string, null when unset, so any numeric use needs parsing first.
	 */
	private String slide_show_time;
	private String shop_set_url;
	private String paper_padfree;
	private String read_news_show;
	private String googlead_clicklink;
	/**
	 * Each detail and list address also has an _ipad variant in a field of its own, and nothing in
	 * this type picks between the two.
	 */
	private String video_detail;
	private String business_detail;
	private String business_list;
	private String business_detail_model;
	private String video_detail_ipad;
	private String business_detail_ipad;
	private String business_list_ipad;
	private String business_detail_model_ipad;
	/**
	 * webmode and autolive are strings, not booleans, so comparisons must use equals rather than
	 * ==.
	 */
	private String webmode;
	private String autolive;
	private String exchange_url;
	private String load_shop;
	private String shop_config_url;
	/**
	 * js_power is null until set, and setJs_power keeps the very list passed in, so later changes
	 * to that list show through here.
	 */
	private List<JsPowerBean> js_power;

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setLunar_time(String lunar_time) {
		this.lunar_time = lunar_time;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setFestival(String festival) {
		this.festival = festival;
	}

	public void setOrderAddress(String orderAddress) {
		this.orderAddress = orderAddress;
	}

	public String getOrderAddress() {
		return orderAddress;
	}

	public void setMypublish_address(String mypublish_address) {
		this.mypublish_address = mypublish_address;
	}

	public void setPublish_business_id(String publish_business_id) {
		this.publish_business_id = publish_business_id;
	}

	public void setCustomer_phone1(String customer_phone1) {
		this.customer_phone1 = customer_phone1;
	}

	public void setCustomer_hx1(String customer_hx1) {
		this.customer_hx1 = customer_hx1;
	}

	public void setClick_show(String click_show) {
		this.click_show = click_show;
	}

	public void setSlide_show_time(String slide_show_time) {
		this.slide_show_time = slide_show_time;
	}

	public void setShop_set_url(String shop_set_url) {
		this.shop_set_url = shop_set_url;
	}

	public void setPaper_padfree(String paper_padfree) {
		this.paper_padfree = paper_padfree;
	}

	public void setRead_news_show(String read_news_show) {
		this.read_news_show = read_news_show;
	}

	public void setGooglead_clicklink(String googlead_clicklink) {
		this.googlead_clicklink = googlead_clicklink;
	}

	public void setVideo_detail(String video_detail) {
		this.video_detail = video_detail;
	}

	public void setBusiness_detail(String business_detail) {
		this.business_detail = business_detail;
	}

	public void setBusiness_list(String business_list) {
		this.business_list = business_list;
	}

	public void setBusiness_detail_model(String business_detail_model) {
		this.business_detail_model = business_detail_model;
	}

	public void setVideo_detail_ipad(String video_detail_ipad) {
		this.video_detail_ipad = video_detail_ipad;
	}

	public void setBusiness_detail_ipad(String business_detail_ipad) {
		this.business_detail_ipad = business_detail_ipad;
	}

	public void setBusiness_list_ipad(String business_list_ipad) {
		this.business_list_ipad = business_list_ipad;
	}

	public void setBusiness_detail_model_ipad(String business_detail_model_ipad) {
		this.business_detail_model_ipad = business_detail_model_ipad;
	}

	public void setWebmode(String webmode) {
		this.webmode = webmode;
	}

	public void setAutolive(String autolive) {
		this.autolive = autolive;
	}

	public String getAutolive() {
		return autolive;
	}

	public void setExchange_url(String exchange_url) {
		this.exchange_url = exchange_url;
	}

	public String getExchange_url() {
		return exchange_url;
	}

	public void setLoad_shop(String load_shop) {
		this.load_shop = load_shop;
	}

	public String getLoad_shop() {
		return load_shop;
	}

	public void setShop_config_url(String shop_config_url) {
		this.shop_config_url = shop_config_url;
	}

	public String getShop_config_url() {
		return shop_config_url;
	}

	public void setJs_power(List<JsPowerBean> js_power) {
		this.js_power = js_power;
	}

	/**
	 * One js_power entry, holding a starturl, a role and a power value, all strings; they can be
	 * set but this type gives no getters.
	 */
	public static class JsPowerBean {
		private String starturl;
		private String role;
		private String power;

		public void setStarturl(String starturl) {
			this.starturl = starturl;
		}

		public void setRole(String role) {
			this.role = role;
		}

		public void setPower(String power) {
			this.power = power;
		}
	}
}

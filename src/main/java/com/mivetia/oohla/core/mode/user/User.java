package com.mivetia.oohla.core.mode.user;

import android.content.Context;

import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user. */
public class User {

	private String serverId;
	private String token;
	private String userName;
	private String password;
	private String countryCode;
	private String countryName;
	private String secondName;
	private String imagesmallUrl;
	private String imagemiddleUrl;
	private String imagebigUrl;
	private String userToString;

	/** Reads the user data that the server answers (sign-in) or the page saves (userdata). */
	public void getDataFromJsonObject(JSONObject json) {
		serverId = json.optString("id");
		token = json.optString("token");
		userName = json.optString("username");
		countryCode = json.optString("countrycode");
		countryName = json.optString("countryname");
		secondName = json.optString("nickname");
		imagesmallUrl = json.optString("photo");
		imagemiddleUrl = json.optString("photo");
		imagebigUrl = json.optString("photo");
	}

	/**
	 * Makes the user data that the server answers the current user, stored as UserPlugin.saveCurrentUser
	 * stores the page's: the data under "userdata", the sign-in prefs, then the current user.
	 */
	public static User saveCurrentUser(Context context, JSONObject userdata) throws JSONException {
		User user = new User();
		user.setUserToString(new JSONObject().put("userdata", userdata.toString()).toString());
		SharedPreferencesUtil.putString(context, "username", userdata.optString("username"));
		SharedPreferencesUtil.putString(context, "countrycode", userdata.optString("countrycode"));
		user.getDataFromJsonObject(userdata);
		user.afterBindingPhone(context, user);
		return user;
	}

	/** Makes user the current user, kept across starts. */
	public void afterBindingPhone(Context context, User user) {
		NMApplicationContext.getInstance().setCurrentUser(user);
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getSecondName() {
		return secondName;
	}

	public void setSecondName(String secondName) {
		this.secondName = secondName;
	}

	public String getImagesmallUrl() {
		return imagesmallUrl;
	}

	public String getImagebigUrl() {
		return imagebigUrl;
	}

	public String getUserToString() {
		return userToString;
	}

	public void setUserToString(String userToString) {
		this.userToString = userToString;
	}
}

/*
 * Holds one process-wide instance that init must set up before any other method, since most of
 * them read the stored Context. The current user lives in memory and is mirrored as Gson JSON in
 * the "user" preferences under "current", so setCurrentUser and init stay in step. Configuration,
 * settings and play type live only in memory.
 */
package com.mivetia.oohla.core.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.gson.Gson;
import com.mivetia.oohla.core.mode.home.api.ConfigurationMode;
import com.mivetia.oohla.core.mode.oohla.CheckCityInfoVersion;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;

import org.json.JSONObject;

/** The application's state: the current user (kept across starts), the server configuration and settings. */
public class NMApplicationContext {

	private static final NMApplicationContext INSTANCE = new NMApplicationContext();

	private Context context;
	private User currentUser;
	private ConfigurationMode configurationMode;
	private JSONObject setting = new JSONObject();
	private String playType;

	public static NMApplicationContext getInstance() {
		return INSTANCE;
	}

	public void init(Context context) throws Exception {
		this.context = context;
		Config.init(context);
		// With no stored user, currentUser stays null, which hasCurrentUser treats as signed out.
		String user = users().getString("current", null);
		currentUser = user == null ? null : new Gson().fromJson(user, User.class);
	}

	private SharedPreferences users() {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public Context getContext() {
		return context;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
		// A null value removes the key, so the next init starts signed out; commit writes
		// synchronously.
		users().edit().putString("current", currentUser == null ? null : new Gson().toJson(currentUser)).commit();
	}

	public boolean hasCurrentUser() {
		// A stored user with an empty or missing server id also counts as signed out.
		return currentUser != null && currentUser.getServerId() != null && currentUser.getServerId().length() > 0;
	}

	public ConfigurationMode getConfigurationMode() {
		return configurationMode;
	}

	public void setConfigurationMode(ConfigurationMode configurationMode) {
		this.configurationMode = configurationMode;
	}

	public JSONObject getSetting() {
		return setting;
	}

	public void setSetting(JSONObject setting) {
		this.setting = setting;
	}

	/** The language of the app's texts (its settings); the content languages (lang_id) stay as chosen. */
	public void setLanguage(String languageId) {
		SharedPreferencesUtil.putString(context, "language", languageId);
	}

	public String getlangu_id() {
		// The content language defaults to "1" until one is stored.
		return SharedPreferencesUtil.getString(context, "lang_id", "1");
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	/** The device's id (Android id). */
	public String getIdentify() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getIMEI() {
		// Returns the Android id as well, not a hardware IMEI.
		return getIdentify();
	}

	public String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to Config.APP_VERSION when the package is not found.
			return Config.APP_VERSION;
		}
	}

	public String getCityId() {
		// A new CheckCityInfoVersion is built on each call.
		return new CheckCityInfoVersion(context).getCityId();
	}
}

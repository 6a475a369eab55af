/*
 * Keeps city data in two stores: private city_info preferences hold the version and the chosen
 * city id, and the citylist string holds the whole AllCityInfo as JSON. loadCities marks the city
 * matching the saved id as current, saveCityId rewrites the JSON with that choice, and clean
 * empties both.
 */
package com.mivetia.oohla.core.mode.oohla;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivetia.oohla.core.util.GsonUtil;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.google.gson.Gson;

/**
 * Keeps the cities of the last city check (with the chosen city as their current city, in the app
 * preference "citylist" that the pages read), their version and the chosen city id.
 */
public class CheckCityInfoVersion {

	private final Context context;
	private final SharedPreferences preferences;

	public CheckCityInfoVersion(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("city_info", Context.MODE_PRIVATE);
	}

	public int getCityInfoVersion() {
		return preferences.getInt("version", 0);
	}

	public void saveCityVersion(int version) {
		preferences.edit().putInt("version", version).commit();
	}

	public void saveCities(AllCityInfo cities) {
		SharedPreferencesUtil.putString(context, "citylist", new Gson().toJson(cities));
	}

	/** The saved cities; the chosen city, once there is one, is their current city. */
	public AllCityInfo loadCities() {
		String json = SharedPreferencesUtil.getString(context, "citylist", "");
		// An empty string, which is both the default and what clean writes, means no cities are
		// saved.
		if (json.isEmpty()) {
			return null;
		}
		AllCityInfo cities = GsonUtil.gsonToBean(json, AllCityInfo.class);
		// When no entry's id matches the saved id, the current city stays as it was stored.
		for (YPLocationInfo city : cities.getAllCityInfoList()) {
			if (city.getId().equals(getCityId())) {
				cities.setCurrentCityInfo(city);
			}
		}
		return cities;
	}

	public void saveCityId(String cityId) {
		preferences.edit().putString("city_id", cityId).commit();
		// Loads after the commit so that loadCities already sees the new id, then writes the
		// result back.
		AllCityInfo cities = loadCities();
		if (cities != null) {
			saveCities(cities);
		}
	}

	public String getCityId() {
		return preferences.getString("city_id", "");
	}

	public void clean() {
		preferences.edit().clear().commit();
		SharedPreferencesUtil.putString(context, "citylist", "");
	}
}

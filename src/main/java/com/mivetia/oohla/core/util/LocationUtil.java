/*
 * getCityCache loads the saved city data on every call and gives getZhName of the current city.
 * getCountryCache gives the "countrycode" that User.saveCurrentUser stores at sign-in, not a
 * located country.
 */
package com.mivetia.oohla.core.util;

import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.oohla.AllCityInfo;
import com.mivetia.oohla.core.mode.oohla.CheckCityInfoVersion;

/** The city and country that the app last learned: null when it knows none. */
public class LocationUtil {

	public static String getCityCache() {
		AllCityInfo cities = new CheckCityInfoVersion(NMApplicationContext.getInstance().getContext()).loadCities();
		return cities == null || cities.getCurrentCityInfo() == null ? null : cities.getCurrentCityInfo().getZhName();
	}

	public static String getCountryCache() {
		return SharedPreferencesUtil.getString(NMApplicationContext.getInstance().getContext(), "countrycode", null);
	}
}

/*
 * Plain holder that CheckCityInfoVersion serialises whole with Gson into the citylist preference
 * and reads back, so its field names become the stored JSON keys.
 */
package com.mivetia.oohla.core.mode.oohla;

import java.util.ArrayList;

/** The result of the city check: the current and the checked city, all cities and their version. */
public class AllCityInfo {

	private YPLocationInfo checkCityInfo;
	/**
	 * Replaced by loadCities with the entry of allCityInfoList whose id matches the chosen city
	 * id.
	 */
	private YPLocationInfo currentCityInfo;
	private ArrayList<YPLocationInfo> allCityInfoList;
	private int currentVersion;

	public void setCheckCityInfo(YPLocationInfo checkCityInfo) {
		this.checkCityInfo = checkCityInfo;
	}

	public YPLocationInfo getCurrentCityInfo() {
		return currentCityInfo;
	}

	public void setCurrentCityInfo(YPLocationInfo currentCityInfo) {
		this.currentCityInfo = currentCityInfo;
	}

	public ArrayList<YPLocationInfo> getAllCityInfoList() {
		return allCityInfoList;
	}

	public void setAllCityInfoList(ArrayList<YPLocationInfo> allCityInfoList) {
		this.allCityInfoList = allCityInfoList;
	}

	public void setCurrentVersion(int currentVersion) {
		this.currentVersion = currentVersion;
	}
}

/*
 * Gson-mapped city record with id, zhName, enName and cityCode strings. The id is what
 * CheckCityInfoVersion.loadCities compares with the saved city id to pick the current city.
 */
package com.mivetia.oohla.core.mode.oohla;

/** A city of the city check (LocationBSCheck). */
public class YPLocationInfo {

	private String id;
	private String zhName;
	private String enName;
	private String cityCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZhName() {
		return zhName;
	}

	public void setZhName(String zhName) {
		this.zhName = zhName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}

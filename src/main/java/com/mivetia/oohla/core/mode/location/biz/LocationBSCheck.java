/*
 * Asks the server which city a longitude and latitude fall in and collects the city list it
 * returns. Callers set lon, lat, version and the cached city name, which go straight to the
 * LocationRSCheck request, and then execute it. onExecute parses the response into YPLocationInfo
 * objects held in an AllCityInfo and returns the request's result status. The parsed data is read
 * afterwards through getCitiesInfo, and getRestultVersion exposes the version the request
 * reported.
 */
package com.mivetia.oohla.core.mode.location.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.oohla.android.utils.LogUtil;
import com.mivetia.oohla.core.mode.location.remote.LocationRSCheck;
import com.mivetia.oohla.core.mode.oohla.AllCityInfo;
import com.mivetia.oohla.core.mode.oohla.YPLocationInfo;
import com.mivetia.oohla.core.util.LocationUtil;
import com.mivetia.oohla.core.util.Tool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationBSCheck extends BizService {

	private LocationRSCheck check;
	private YPLocationInfo currentLocation, checkLoaction;
	private ArrayList<YPLocationInfo> cityList;
	private int version;
	private AllCityInfo citiesInfo;

	public LocationBSCheck(Context context) {
		super(context);
		check = new LocationRSCheck();
		cityList = new ArrayList<YPLocationInfo>();
		citiesInfo = new AllCityInfo();
	}

	@Override
	protected Object onExecute() throws Exception {
		String result = check.syncExecute().toString();
		LogUtil.debug("location check here result is " + result);
		currentLocation = new YPLocationInfo();
		checkLoaction = new YPLocationInfo();
		JSONObject json = new JSONObject(result);
		// Nothing is parsed unless the response has all_city; otherwise citiesInfo stays the empty
		// AllCityInfo made in the constructor and only the status comes back.
		if (json.has("all_city")) {
			JSONObject location1 = json.optJSONObject("location1");
			// A location1 object with an id fills both currentLocation and checkLoaction with the
			// same four values.
			if (location1 != null && location1.has("id")) {
				currentLocation.setId(location1.optString("id"));
				currentLocation.setZhName(location1.optString("name"));
				currentLocation.setEnName(location1.optString("englishname"));
				currentLocation.setCityCode(location1.optString("code"));
				
				checkLoaction.setId(location1.optString("id"));
				checkLoaction.setZhName(location1.optString("name"));
				checkLoaction.setEnName(location1.optString("englishname"));
				checkLoaction.setCityCode(location1.optString("code"));
			} else {
				// Without a usable location1, the location object fills only currentLocation, and
				// checkLoaction stays a fresh YPLocationInfo with nothing set.
				JSONObject location = json.optJSONObject("location");
				currentLocation.setId(location.optString("id"));
				currentLocation.setZhName(location.optString("name"));
				currentLocation.setEnName(location.optString("englishname"));
				currentLocation.setCityCode(location.optString("code"));
			}
			JSONArray all_city = json.optJSONArray("all_city");
			if (all_city != null) {
				YPLocationInfo yp;
				int len = all_city.length();
				for (int i = 0; i < len; i++) {
					// The direct cast throws ClassCastException if an array element is not a JSON
					// object.
					JSONObject tmpJSON = (JSONObject) all_city.get(i);
					yp = new YPLocationInfo();
					yp.setId(tmpJSON.optString("id"));
					yp.setZhName(tmpJSON.optString("name"));
					yp.setEnName(tmpJSON.optString("englishname"));
					yp.setCityCode(tmpJSON.optString("code"));
					// cityList is created in the constructor and not cleared in onExecute, so
					// running the same instance twice appends a second copy of the cities.
					cityList.add(yp);
				}
			}
			citiesInfo.setCheckCityInfo(checkLoaction);
			citiesInfo.setCurrentCityInfo(currentLocation);
			citiesInfo.setAllCityInfoList(cityList);
			citiesInfo.setCurrentVersion(version);
		}
		// The return value is the request's status, not the parsed cities; read those through
		// getCitiesInfo after execution.
		return check.getResultStatus();
	}

	/**
	 * These setters forward to the request object, so they take effect only when called before
	 * execution.
	 */
	public void setLon(double lon) {
		check.setLon(lon);
	}

	public void setLat(double lat) {
		check.setLat(lat);
	}

	public void setVersion(int version) {
		check.setVersion(version);
	}

	public AllCityInfo getCitiesInfo() {
		return citiesInfo;
	}

	public int getRestultVersion() {
		return Tool.getInt(check.getResultVersion());
	}

	/**
	 * Copies the city name cached by LocationUtil into the request at the moment of the call.
	 */
	public void setCityName() {
		check.setCityname(LocationUtil.getCityCache());
	}

}

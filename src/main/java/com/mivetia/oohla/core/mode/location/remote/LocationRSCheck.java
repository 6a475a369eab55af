/*
 * Remote request to Config.URL_GET_LOCATION whose parameters are added through setters rather than
 * a constructor, so callers set the ones they need before executing it.
 */
package com.mivetia.oohla.core.mode.location.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

public class LocationRSCheck extends RemoteService {

	@Override
	protected String getUrl() {
		return Config.URL_GET_LOCATION;
	}

	public void setLon(double lon) {
		addParam("lon", lon);
	}

	public void setLat(double lat) {
		addParam("lat", lat);
	}

	public void setVersion(int version) {
		addParam("version", version);
	}

	public void setCityname(String cityname) {
		addParam("cityname", cityname);
	}
}

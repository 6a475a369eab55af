/*
 * Fetches the country list through CountryAndCodeRSGet, reads the answer's "countries" array and
 * lets Gson turn it into an ArrayList of Country.
 */
package com.mivetia.oohla.core.mode.user.api.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.user.Country;
import com.mivetia.oohla.core.mode.user.api.remote.CountryAndCodeRSGet;

import org.json.JSONObject;

import java.util.ArrayList;

/** The countries a phone number can belong to, with their calling codes: an ArrayList of Country. */
public class CountryAndCodeBSGet extends BizService {

	private CountryAndCodeRSGet countries;

	public CountryAndCodeBSGet(Context context) {
		super(context);
		countries = new CountryAndCodeRSGet();
	}

	@Override
	protected Object onExecute() throws Exception {
		// getJSONArray throws JSONException when the answer has no "countries" array, so the
		// execution fails instead of returning an empty list.
		JSONObject json = new JSONObject(countries.syncExecute().toString());
		// The anonymous TypeToken keeps the generic element type that a plain class literal would
		// lose.
		return new Gson().fromJson(json.getJSONArray("countries").toString(),
				new TypeToken<ArrayList<Country>>() {
				}.getType());
	}
}

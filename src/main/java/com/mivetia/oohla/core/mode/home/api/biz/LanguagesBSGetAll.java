/*
 * Fetches the language list. The remote answer is read as a JSON object, its languages array is
 * turned back into text, and Gson parses that text into a list of LunguagesMenu.
 */
package com.mivetia.oohla.core.mode.home.api.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.home.api.LunguagesMenu;
import com.mivetia.oohla.core.mode.home.api.remote.LanguagesRSGetAll;

import org.json.JSONObject;

import java.util.ArrayList;

/** The languages the app offers (ArrayList of LunguagesMenu), in the server's order. */
public class LanguagesBSGetAll extends BizService {

	private LanguagesRSGetAll languagesRSGetAll = new LanguagesRSGetAll();

	public LanguagesBSGetAll(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		// getJSONArray throws JSONException when languages is missing or is not an array, and that
		// exception propagates out of onExecute.
		JSONObject data = new JSONObject(languagesRSGetAll.syncExecute().toString());
		// The anonymous TypeToken keeps the element type that erasure would lose, so Gson builds
		// LunguagesMenu objects rather than maps.
		return new Gson().<ArrayList<LunguagesMenu>>fromJson(data.getJSONArray("languages").toString(),
				new TypeToken<ArrayList<LunguagesMenu>>() {
				}.getType());
	}
}

/*
 * Asks GetLanguaList for the locale's languages and turns the answer into Java objects.
 */
package com.mivetia.oohla.core.mode.Languages.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.Languages.Language;
import com.mivetia.oohla.core.mode.Languages.remote.GetLanguaList;

import org.json.JSONObject;

import java.util.ArrayList;

/** The languages to choose from (ArrayList of Language.landata) for the device's locale key (e.g. "zh_CN_CN"). */
public class GetBSLanguaList extends BizService {

	private GetLanguaList languaList;

	public GetBSLanguaList(Context context, String locale) {
		super(context);
		languaList = new GetLanguaList(locale);
	}

	@Override
	protected Object onExecute() throws Exception {
		// The data is re-parsed from its text, and a missing "landata" array throws JSONException.
		// TypeToken keeps the element type that erasure would lose, so Gson builds landata
		// objects.
		JSONObject data = new JSONObject(languaList.syncExecute().toString());
		return new Gson().<ArrayList<Language.landata>>fromJson(data.getJSONArray("landata").toString(),
				new TypeToken<ArrayList<Language.landata>>() {
				}.getType());
	}
}

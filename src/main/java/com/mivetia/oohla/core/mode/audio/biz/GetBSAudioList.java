/*
 * Runs GetRSAudioList synchronously, takes the audios array out of the JSON reply and lets Gson
 * decode it into a typed list.
 */
package com.mivetia.oohla.core.mode.audio.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.remote.GetRSAudioList;

import org.json.JSONObject;

import java.util.ArrayList;

/** A page (enditem, from 1) of the recommended audios, as an ArrayList of AudioNews. */
public class GetBSAudioList extends BizService {

	private GetRSAudioList getRSAudioList;

	public GetBSAudioList(Context context, String type, String uid, String enditem, String order) {
		super(context);
		getRSAudioList = new GetRSAudioList(type, uid, enditem, order);
	}

	@Override
	protected Object onExecute() throws Exception {
		// getJSONArray throws a JSONException when the reply has no audios key, so a missing list
		// makes the service fail instead of giving an empty list.
		String audios = new JSONObject(getRSAudioList.syncExecute().toString()).getJSONArray("audios").toString();
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// AudioNews objects instead of plain maps.
		return new Gson().fromJson(audios, new TypeToken<ArrayList<AudioNews>>() {
		}.getType());
	}
}

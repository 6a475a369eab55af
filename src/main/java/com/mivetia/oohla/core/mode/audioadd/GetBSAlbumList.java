/*
 * Runs GetRSAlbumList, which sends no parameters, cuts the albums array out of the JSON reply and
 * decodes it with Gson into ArrayList<Album>.
 */
package com.mivetia.oohla.core.mode.audioadd;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

import java.util.ArrayList;

/** The signed-in user's albums, as an ArrayList of Album. */
public class GetBSAlbumList extends BizService {

	/**
	 * Built once with the service, because it needs no input.
	 */
	private GetRSAlbumList getRSAlbumList = new GetRSAlbumList();

	public GetBSAlbumList(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		// A reply without an albums key throws JSONException, so the service fails instead of
		// returning an empty list.
		String albums = new JSONObject(getRSAlbumList.syncExecute().toString()).getJSONArray("albums").toString();
		return new Gson().fromJson(albums, new TypeToken<ArrayList<Album>>() {
		}.getType());
	}
}

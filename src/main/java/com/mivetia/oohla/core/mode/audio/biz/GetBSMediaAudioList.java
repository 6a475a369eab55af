/*
 * Works like the recommended list: one synchronous GetRSMediaAudioList call, the audios array cut
 * out of the reply, then Gson decoding into ArrayList<AudioNews>. All five arguments are passed on
 * unchanged, so uid and playlist_id are both sent whatever is_media holds.
 */
package com.mivetia.oohla.core.mode.audio.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.remote.GetRSMediaAudioList;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page (enditem, from 1) of a media account's audios (is_media "1", by uid) or of a playlist's
 * (is_media "0", by playlist_id), as an ArrayList of AudioNews.
 */
public class GetBSMediaAudioList extends BizService {

	private GetRSMediaAudioList getRSMediaAudioList;

	public GetBSMediaAudioList(Context context, String uid, String enditem, String playlist_id, String is_media, String order) {
		super(context);
		getRSMediaAudioList = new GetRSMediaAudioList(uid, enditem, playlist_id, is_media, order);
	}

	@Override
	protected Object onExecute() throws Exception {
		// A reply without an audios key throws JSONException here, and the service fails instead
		// of returning an empty list.
		String audios = new JSONObject(getRSMediaAudioList.syncExecute().toString()).getJSONArray("audios").toString();
		return new Gson().fromJson(audios, new TypeToken<ArrayList<AudioNews>>() {
		}.getType());
	}
}

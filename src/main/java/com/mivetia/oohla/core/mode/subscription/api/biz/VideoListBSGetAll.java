/*
 * Passes eight paging and filter strings straight to VideoListRSGetAll. It then takes the videos
 * array out of the answer with org.json and lets Gson build an ArrayList of VideoListMode from it.
 */
package com.mivetia.oohla.core.mode.subscription.api.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.subscription.api.VideoListMode;
import com.mivetia.oohla.core.mode.subscription.api.remote.VideoListRSGetAll;

import org.json.JSONObject;

import java.util.ArrayList;

/** A page (enditem, from 1, of pageitem) of a media account's videos, as an ArrayList of VideoListMode. */
public class VideoListBSGetAll extends BizService {

	private VideoListRSGetAll videoListRSGetAll;

	public VideoListBSGetAll(Context context, String type, String uid, String cid, String order, String is_media,
			String enditem, String startitem, String pageitem) {
		super(context);
		videoListRSGetAll = new VideoListRSGetAll(type, uid, cid, order, is_media, enditem, startitem, pageitem);
	}

	@Override
	protected Object onExecute() throws Exception {
		// getJSONArray throws JSONException when the answer has no videos key, so such a page
		// fails rather than coming back empty.
		String videos = new JSONObject(videoListRSGetAll.syncExecute().toString()).getJSONArray("videos").toString();
		return new Gson().fromJson(videos, new TypeToken<ArrayList<VideoListMode>>() {
		}.getType());
	}
}

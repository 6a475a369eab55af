/*
 * Executes NewsCommentRSGetList for one news id, takes the comments array from the answer with
 * org.json, and lets Gson turn it into NewsComment objects.
 */
package com.mivetia.oohla.core.mode.neteasenews.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.neteasenews.NewsComment;
import com.mivetia.oohla.core.mode.neteasenews.remote.NewsCommentRSGetList;

import org.json.JSONObject;

import java.util.ArrayList;

/** The newest comments on a news item (ArrayList of NewsComment), newest first. */
public class NewsCommentBSGetList extends BizService {

	private NewsCommentRSGetList getList;

	public NewsCommentBSGetList(Context context, String newsId) {
		super(context);
		getList = new NewsCommentRSGetList(newsId);
	}

	@Override
	protected Object onExecute() throws Exception {
		// getJSONArray throws JSONException when the comments key is missing, so such an answer
		// fails rather than giving an empty list.
		JSONObject data = new JSONObject(getList.syncExecute().toString());
		return new Gson().<ArrayList<NewsComment>>fromJson(data.getJSONArray("comments").toString(),
				new TypeToken<ArrayList<NewsComment>>() {
				}.getType());
	}
}

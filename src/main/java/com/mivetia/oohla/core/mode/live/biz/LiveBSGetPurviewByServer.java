/*
 * Fetches the rooms the user may host and parses the answer as a top-level array of LivePurview.
 */
package com.mivetia.oohla.core.mode.live.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.live.LivePurview;
import com.mivetia.oohla.core.mode.live.remote.LiveRSGetPurviewByServer;

import java.util.ArrayList;

/** The live rooms the current user may host. Returns an ArrayList of LivePurview. */
public class LiveBSGetPurviewByServer extends BizService {

	private LiveRSGetPurviewByServer getPurview = new LiveRSGetPurviewByServer();

	public LiveBSGetPurviewByServer(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		// The TypeToken keeps the element type so Gson builds LivePurview objects; an empty array
		// gives an empty list.
		return new Gson().fromJson(getPurview.syncExecute().toString(), new TypeToken<ArrayList<LivePurview>>() {
		}.getType());
	}
}

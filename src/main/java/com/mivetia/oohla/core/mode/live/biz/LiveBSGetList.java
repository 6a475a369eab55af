/*
 * Fetches the program list and has Gson parse the whole answer as a top-level JSON array of
 * Livemode.
 */
package com.mivetia.oohla.core.mode.live.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.live.Livemode;
import com.mivetia.oohla.core.mode.live.remote.LiveRSGetList;

import java.util.ArrayList;

/** The live radio programs. Returns an ArrayList of Livemode. */
public class LiveBSGetList extends BizService {

	private LiveRSGetList getList = new LiveRSGetList();

	public LiveBSGetList(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		// The answer must itself be an array. An object at the top level makes Gson throw, and
		// that exception propagates out of onExecute.
		return new Gson().fromJson(getList.syncExecute().toString(), new TypeToken<ArrayList<Livemode>>() {
		}.getType());
	}
}

/*
 * Builds the status request for cid and contentId at construction. On execution it parses the
 * answer into one LiveStatus and returns it.
 */
package com.mivetia.oohla.core.mode.live.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.live.LiveStatus;
import com.mivetia.oohla.core.mode.live.remote.LiveRSGetStatusByServer;
import com.mivetia.oohla.core.util.GsonUtil;

/** The state of the live of content contentId (cid, the channel, may be empty). Returns a LiveStatus. */
public class LiveBSGetStatusByServer extends BizService {

	private LiveRSGetStatusByServer getStatus;

	public LiveBSGetStatusByServer(Context context, String cid, String contentId) {
		super(context);
		// Both ids are fixed in the request here, so checking another live needs a new service.
		getStatus = new LiveRSGetStatusByServer(cid, contentId);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(getStatus.syncExecute().toString(), LiveStatus.class);
	}
}

/*
 * Executes a ShareRSStatistics built from the three constructor strings and returns its status as
 * an Integer. Any data in the answer is ignored.
 */
package com.mivetia.oohla.core.mode.share.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.share.remote.ShareRSStatistics;

/**
 * Counts one share of share_id (of kind type) through channel (the codes listed at
 * ShareDialog.ShareStatistics). Returns the answer's status (Integer, 100 = counted).
 */
public class ShareBSStatistics extends BizService {

	private ShareRSStatistics statistics;

	public ShareBSStatistics(Context context, String type, String share_id, String channel) {
		super(context);
		statistics = new ShareRSStatistics(type, share_id, channel);
	}

	@Override
	protected Object onExecute() throws Exception {
		// Each run of onExecute sends the request again.
		statistics.syncExecute();
		return statistics.getResultStatus();
	}
}

/*
 * Sends the held version through AdRSGetAll, parses the data with GsonUtil into ServiceResult, and
 * makes its list non-null.
 */
package com.mivetia.oohla.core.mode.ad.service.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.ad.AdQueue;
import com.mivetia.oohla.core.mode.ad.service.remote.AdRSGetAll;
import com.mivetia.oohla.core.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad queues of the feeds and banners. The server answers them all unless the client already
 * holds its current version (setCurrentVersion), then none. Returns a ServiceResult.
 */
public class AdBSGetAll extends BizService {

	/**
	 * Empty means no version is held, so the server answers all queues.
	 */
	private String currentVersion = "";

	public AdBSGetAll(Context context) {
		super(context);
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	@Override
	protected Object onExecute() throws Exception {
		AdRSGetAll getAll = new AdRSGetAll(currentVersion);
		ServiceResult result = GsonUtil.gsonToBean(getAll.syncExecute().toString(), ServiceResult.class);
		// A missing list, which is the answer when the version is current, becomes empty so
		// callers can iterate without a null check.
		if (result.queueList == null) result.queueList = new ArrayList<AdQueue>();
		return result;
	}

	/**
	 * Filled by Gson from the data's queueList array.
	 */
	public static class ServiceResult {
		private List<AdQueue> queueList;

		public List<AdQueue> getQueueList() {
			return queueList;
		}
	}
}

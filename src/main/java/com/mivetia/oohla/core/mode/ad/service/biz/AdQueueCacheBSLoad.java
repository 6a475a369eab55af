/*
 * Sends the type as text through AdQueueCacheRSLoad and parses the data into AdQueueCache.
 */
package com.mivetia.oohla.core.mode.ad.service.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.ad.AdQueueCache;
import com.mivetia.oohla.core.mode.ad.service.remote.AdQueueCacheRSLoad;
import com.mivetia.oohla.core.util.GsonUtil;

/** The ad queue of a type (setAdQueueType; 17 is the start-up ad). Returns an AdQueueCache, or null when there is none. */
public class AdQueueCacheBSLoad extends BizService {

	/**
	 * Stays 0 unless setAdQueueType is called before execution; 17 is sent as "17".
	 */
	private int adQueueType;

	public AdQueueCacheBSLoad(Context context) {
		super(context);
	}

	public void setAdQueueType(int adQueueType) {
		this.adQueueType = adQueueType;
	}

	@Override
	protected Object onExecute() throws Exception {
		AdQueueCacheRSLoad load = new AdQueueCacheRSLoad(String.valueOf(adQueueType));
		AdQueueCache cache = GsonUtil.gsonToBean(load.syncExecute().toString(), AdQueueCache.class);
		// When the answer has no adQueue, this gives null rather than an empty wrapper.
		return cache.getAdQueue() == null ? null : cache;
	}
}

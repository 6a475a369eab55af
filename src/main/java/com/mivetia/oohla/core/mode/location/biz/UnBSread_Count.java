/*
 * Executes a parameterless UnRSread_Count and parses its data into a Count, whose single count
 * field stays a string for the caller to read.
 */
package com.mivetia.oohla.core.mode.location.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.location.Count;
import com.mivetia.oohla.core.mode.location.remote.UnRSread_Count;
import com.mivetia.oohla.core.util.GsonUtil;

/** How many of the current user's shop orders are unfinished. Returns a Count. */
public class UnBSread_Count extends BizService {

	/**
	 * Created with the field, because the request takes nothing from the constructor.
	 */
	private UnRSread_Count unreadCount = new UnRSread_Count();

	public UnBSread_Count(Context context) {
		super(context);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(unreadCount.syncExecute().toString(), Count.class);
	}
}

/*
 * Fixes all five paging parameters in one GETFollow at construction. On execution it parses the
 * answer into Follow and returns only its users list.
 */
package com.mivetia.oohla.core.mode.home_list.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.home_list.Follow;
import com.mivetia.oohla.core.mode.home_list.remote.GETFollow;
import com.mivetia.oohla.core.util.GsonUtil;

/**
 * The users that uid follows, pageitem at a time: the page after lastid (the last one loaded), or
 * the first page when lastid is empty. Returns an ArrayList of Follow.Users, or null when the
 * answer holds no list.
 */
public class GETBSFollow extends BizService {

	private GETFollow getFollow;

	public GETBSFollow(Context context, String uid, String startid, String lastid, String pageitem, String type) {
		super(context);
		// The arguments pass through unchanged in the order uid, startid, lastid, pageitem, type.
		// To get the next page, build a new service with the last loaded id as lastid.
		getFollow = new GETFollow(uid, startid, lastid, pageitem, type);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(getFollow.syncExecute().toString(), Follow.class).getUsers();
	}
}

/*
 * Builds the RSSearchUsers request once in the constructor and parses its answer with GsonUtil
 * when executed; null arguments are sent as empty fields.
 */
package com.mivetia.oohla.core.mode.addfriend.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.addfriend.SearchUsersData;
import com.mivetia.oohla.core.mode.addfriend.remote.RSSearchUsers;
import com.mivetia.oohla.core.util.GsonUtil;

/**
 * Users whose nickname contains keyword, or whose phone number is phone when one is given,
 * pageitem at a time after the user uid (the first page for ""). Returns SearchUsersData.
 */
public class BSSearchUsers extends BizService {

	private RSSearchUsers rsSearchUsers;

	public BSSearchUsers(Context context, String uid, String pageitem, String keyword, String phone) {
		super(context);
		rsSearchUsers = new RSSearchUsers(uid, pageitem, keyword, phone);
	}

	@Override
	protected Object onExecute() throws Exception {
		// uid and pageitem page the results: the next page passes the uid of the last user
		// received.
		return GsonUtil.gsonToBean(rsSearchUsers.syncExecute().toString(), SearchUsersData.class);
	}
}

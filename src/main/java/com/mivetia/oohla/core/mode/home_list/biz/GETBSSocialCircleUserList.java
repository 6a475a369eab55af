/*
 * Builds the members request for circle id once. On execution it parses the answer into
 * SocialCircleUserList and returns only its list, which is null when the answer has no list key.
 */
package com.mivetia.oohla.core.mode.home_list.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.home_list.SocialCircleUserList;
import com.mivetia.oohla.core.mode.home_list.remote.GETSocialCircleUserList;
import com.mivetia.oohla.core.util.GsonUtil;

/** The members of the circle id. Returns an ArrayList of SocialCircleUserList.list. */
public class GETBSSocialCircleUserList extends BizService {

	private GETSocialCircleUserList getSocialCircleUserList;

	public GETBSSocialCircleUserList(Context context, String id) {
		super(context);
		getSocialCircleUserList = new GETSocialCircleUserList(id);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(getSocialCircleUserList.syncExecute().toString(), SocialCircleUserList.class).getList();
	}
}

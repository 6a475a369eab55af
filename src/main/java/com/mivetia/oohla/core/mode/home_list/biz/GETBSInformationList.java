/*
 * Builds a GETInformationList from the four paging arguments. On execution it parses the answer as
 * ContentsBean and returns the items in a fresh ArrayList.
 */
package com.mivetia.oohla.core.mode.home_list.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.mode.home_list.remote.GETInformationList;
import com.mivetia.oohla.core.util.GsonUtil;

import java.util.ArrayList;

/**
 * A page of a channel's feed: page 1 with an empty lastId, then the page after lastId (the last
 * item loaded). Type "1" asks for the items that carry audio only. Returns an ArrayList of
 * ContentsBean.DatasBean, empty when the answer holds none.
 */
public class GETBSInformationList extends BizService {

	private GETInformationList getInformationList;

	public GETBSInformationList(Context context, String type, String page, String menuId, String lastId) {
		super(context);
		getInformationList = new GETInformationList(type, page, menuId, lastId);
	}

	@Override
	protected Object onExecute() throws Exception {
		ContentsBean contents = GsonUtil.gsonToBean(getInformationList.syncExecute().toString(), ContentsBean.class);
		// A missing datas key yields an empty list instead of null, and the result is always a new
		// ArrayList. Callers can therefore cast the Object result to ArrayList and add to it or
		// clear it without touching the parsed bean.
		return contents.getDatas() == null ? new ArrayList<ContentsBean.DatasBean>() : new ArrayList<ContentsBean.DatasBean>(contents.getDatas());
	}
}

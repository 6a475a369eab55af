/*
 * Sends the device identity with the request, parses the answer into Media_List and returns its
 * list, which is null when the key is missing.
 */
package com.mivetia.oohla.core.mode.home_list.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.home_list.Media_List;
import com.mivetia.oohla.core.mode.home_list.remote.GETMedia_list;
import com.mivetia.oohla.core.util.GsonUtil;

/** The media accounts to pick interests from: an ArrayList of Media_List.mList. */
public class GETBSMedia_list extends BizService {

	private GETMedia_list media_list;

	public GETBSMedia_list(Context context) {
		super(context);
		media_list = new GETMedia_list();
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(media_list.syncExecute().toString(), Media_List.class).getList();
	}
}

/*
 * Fetches one page of audio comments for a cid and returns it as an AudioComment. The constructor
 * builds the GETCommentsAudio request from cid and the start, end and page item strings; onExecute
 * runs it synchronously and parses the response text with GsonUtil.
 */
package com.mivetia.oohla.core.mode.home_list.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.home_list.AudioComment;
import com.mivetia.oohla.core.mode.home_list.remote.GETCommentsAudio;
import com.mivetia.oohla.core.util.GsonUtil;

public class GETBSCommentsAudio extends BizService {

	private String cid, startitem, enditem, pageitem;
	private GETCommentsAudio getCommentsAudio;

	public GETBSCommentsAudio(Context c, String cid, String startitem,
			String enditem, String pageitem) {
		super(c);
		this.context = c;
		this.cid = cid;
		this.startitem = startitem;
		this.enditem = enditem;
		this.pageitem = pageitem;
		// The request is built once here and this class has no setters, so a different page needs
		// a new instance.
		this.getCommentsAudio = new GETCommentsAudio(cid, startitem, enditem, pageitem);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(getCommentsAudio.syncExecute().toString(),
				AudioComment.class);
	}
}

/*
 * Runs GetRSdetailRecommend with type, id and page, decodes the reply into a ContentsBean with
 * GsonUtil and hands back its datas list.
 */
package com.mivetia.oohla.core.mode.audio.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.audio.remote.GetRSdetailRecommend;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.util.GsonUtil;

import java.util.ArrayList;

/** A page of the items a detail page recommends, as an ArrayList of ContentsBean.DatasBean. */
public class GetBSdetailRecommend extends BizService {

	private GetRSdetailRecommend getRSdetailRecommend;

	public GetBSdetailRecommend(Context context, String type, String id, String page) {
		super(context);
		getRSdetailRecommend = new GetRSdetailRecommend(type, id, page);
	}

	@Override
	protected Object onExecute() throws Exception {
		ContentsBean contents = GsonUtil.gsonToBean(getRSdetailRecommend.syncExecute().toString(), ContentsBean.class);
		// Only a null datas list counts as failure and is reported with the server status; an
		// empty list passes through as an empty result.
		if (contents.getDatas() == null) {
			throw new Exception("detail recommend status " + getRSdetailRecommend.getResultStatus());
		}
		// The list is copied into a fresh ArrayList, so the result has that concrete type whatever
		// kind of list getDatas returns.
		return new ArrayList<>(contents.getDatas());
	}
}

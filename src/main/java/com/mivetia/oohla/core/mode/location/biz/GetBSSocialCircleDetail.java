/*
 * Wraps GetRSSocialCircleDetail: it executes the request and turns its data into
 * GetSocialCircleDetailData only when the answer's status is 100.
 */
package com.mivetia.oohla.core.mode.location.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.location.GetSocialCircleDetailData;
import com.mivetia.oohla.core.mode.location.remote.GetRSSocialCircleDetail;
import com.mivetia.oohla.core.util.GsonUtil;

/** The circle id as the current user sees it. Returns GetSocialCircleDetailData, or null when there is no such circle. */
public class GetBSSocialCircleDetail extends BizService {

	private GetRSSocialCircleDetail getRSSocialCircleDetail;

	public GetBSSocialCircleDetail(Context context, String id) {
		super(context);
		getRSSocialCircleDetail = new GetRSSocialCircleDetail(id);
	}

	@Override
	protected Object onExecute() throws Exception {
		Object data = getRSSocialCircleDetail.syncExecute();
		// The status is read after syncExecute. Any status other than 100, for example 201,
		// returns null without parsing the data, so callers must handle null as "no circle".
		if (getRSSocialCircleDetail.getResultStatus() != 100) {
			return null;
		}
		return GsonUtil.gsonToBean(data.toString(), GetSocialCircleDetailData.class);
	}
}

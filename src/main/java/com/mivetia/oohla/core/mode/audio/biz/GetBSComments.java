package com.mivetia.oohla.core.mode.audio.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.Live_interact.Interact;
import com.mivetia.oohla.core.mode.audio.remote.GetRSComments;
import com.mivetia.oohla.core.util.GsonUtil;

/** The counters and the current user's flags of live program id. Returns an Interact. */
public class GetBSComments extends BizService {

	private GetRSComments getComments;

	public GetBSComments(Context context, String id) {
		super(context);
		getComments = new GetRSComments(id);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(getComments.syncExecute().toString(), Interact.class);
	}
}

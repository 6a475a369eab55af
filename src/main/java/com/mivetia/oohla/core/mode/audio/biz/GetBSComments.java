/*
 * Runs GetRSComments for one id and decodes the reply into an Interact with GsonUtil.
 */
package com.mivetia.oohla.core.mode.audio.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.Live_interact.Interact;
import com.mivetia.oohla.core.mode.audio.remote.GetRSComments;
import com.mivetia.oohla.core.util.GsonUtil;

/** The comment and like counts of live programme id, and whether the user likes and collects it (Interact). */
public class GetBSComments extends BizService {

	private GetRSComments getRSComments;

	public GetBSComments(Context context, String id) {
		super(context);
		getRSComments = new GetRSComments(id);
	}

	@Override
	protected Object onExecute() throws Exception {
		Interact interact = GsonUtil.gsonToBean(getRSComments.syncExecute().toString(), Interact.class);
		// A missing content_id means the reply held no interaction record, and the exception
		// carries the server status so the caller can see why.
		if (interact.getContent_id() == null) {
			throw new Exception("interact status " + getRSComments.getResultStatus());
		}
		return interact;
	}
}

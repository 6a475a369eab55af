/*
 * Wraps an RSDisinclineContent made from id and type at construction; on execute it runs the
 * request synchronously and gives back only the status, ignoring any body.
 */
package com.mivetia.oohla.core.mode.collection.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.collection.remote.RSDisinclineContent;

/** The current user wants fewer items like content id (type "1" for content_type 7, else "0"): the feed leaves it out from then on. Returns the answer's status (Integer): 100 done. */
public class BSDisinclineContent extends BizService {

	private RSDisinclineContent disinclineContent;

	public BSDisinclineContent(Context context, String id, String type) {
		super(context);
		// type is passed through unchanged, so turning content_type into "1" or "0" is left to the
		// caller.
		disinclineContent = new RSDisinclineContent(id, type);
	}

	@Override
	protected Object onExecute() throws Exception {
		disinclineContent.syncExecute();
		return disinclineContent.getResultStatus();
	}
}

/*
 * Uploads the file given at construction through GetRSPortrait and maps the answer into a portrait
 * bean with Gson.
 */
package com.mivetia.oohla.core.mode.user.api.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.user.api.remote.GetRSPortrait;
import com.mivetia.oohla.core.mode.user.portrait;
import com.mivetia.oohla.core.util.GsonUtil;

import java.io.File;

/** Uploads a picture as the current user's avatar. Returns the new avatar (portrait); getStatue gives the answer's status (100 = saved). */
public class GetBSPortrait extends BizService {

	private GetRSPortrait upload;

	public GetBSPortrait(Context context, File file) {
		super(context);
		upload = new GetRSPortrait(file);
	}

	@Override
	protected Object onExecute() throws Exception {
		return GsonUtil.gsonToBean(upload.syncExecute().toString(), portrait.class);
	}

	/**
	 * Reads the status of the same request object, so it only means something after execution; a
	 * missing (null) status gives 0.
	 */
	public int getStatue() {
		Integer status = upload.getResultStatus();
		return status == null ? 0 : status;
	}
}

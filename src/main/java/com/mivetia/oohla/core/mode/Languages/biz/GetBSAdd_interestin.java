/*
 * Sends the ids through GetAdd_interestin, which also adds the device id; RemoteService adds the
 * current user's token when one is signed in.
 */
package com.mivetia.oohla.core.mode.Languages.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.Languages.remote.GetAdd_interestin;

/**
 * Saves the interests cids (media ids, comma-separated) of the current user, or of this device when
 * signed out. Returns the status (Integer): 100 saved, 201 none or unknown ids.
 */
public class GetBSAdd_interestin extends BizService {

	private GetAdd_interestin add_interestin;

	public GetBSAdd_interestin(Context context, String cids) {
		super(context);
		add_interestin = new GetAdd_interestin(cids);
	}

	@Override
	protected Object onExecute() throws Exception {
		add_interestin.syncExecute();
		// Returns 0 when the answer carried no status.
		return add_interestin.getResultStatus();
	}
}

/*
 * Asks the server through GETRS_Linkurl to read a page, then turns the reply into a Linkurl with
 * GsonUtil.
 */
package com.mivetia.oohla.core.mode.follow.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.follow.Linkurl;
import com.mivetia.oohla.core.mode.follow.remote.GETRS_Linkurl;
import com.mivetia.oohla.core.util.GsonUtil;

/** The title and image of the page at url, read by the server. Returns Linkurl, or null when the page could not be read. */
public class GETBS_Linkurl extends BizService {

	private GETRS_Linkurl getRS_linkurl;

	public GETBS_Linkurl(Context context, String url) {
		super(context);
		getRS_linkurl = new GETRS_Linkurl(url);
	}

	@Override
	protected Object onExecute() throws Exception {
		Object data = getRS_linkurl.syncExecute();
		// Any status other than 100 gives null instead of an exception, so a failure shows up as a
		// null result; the status is checked before the data is used.
		if (getRS_linkurl.getResultStatus() != 100) {
			return null;
		}
		return GsonUtil.gsonToBean(data.toString(), Linkurl.class);
	}
}

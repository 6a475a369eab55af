/*
 * Fetches one audio by id through GetRSAudioDetail and turns the response text into an AudioNews
 * with GsonUtil.
 */
package com.mivetia.oohla.core.mode.audio.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.audio.remote.GetRSAudioDetail;
import com.mivetia.oohla.core.util.GsonUtil;

/** An audio with its related audios (getAudios) and its comment count. */
public class GetBSAudioDetail extends BizService {

	private GetRSAudioDetail getRSAudioDetail;

	public GetBSAudioDetail(Context context, String id) {
		super(context);
		getRSAudioDetail = new GetRSAudioDetail(id);
	}

	@Override
	protected Object onExecute() throws Exception {
		AudioNews audioNews = GsonUtil.gsonToBean(getRSAudioDetail.syncExecute().toString(), AudioNews.class);
		// If the decoded bean has no id, the lookup counts as failed, and the server status goes
		// into the exception message instead of an empty bean being returned.
		if (audioNews.getId() == null) {
			throw new Exception("audio detail status " + getRSAudioDetail.getResultStatus());
		}
		return audioNews;
	}
}

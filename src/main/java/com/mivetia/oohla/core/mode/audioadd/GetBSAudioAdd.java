/*
 * Passes all twelve upload arguments unchanged to GetRSAudioAdd at construction; on execute it
 * runs the request synchronously and returns only the result status.
 */
package com.mivetia.oohla.core.mode.audioadd;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import java.io.File;
import java.util.ArrayList;

/** Uploads a recording with its cover; the result is the server's status (100 when it is stored). */
public class GetBSAudioAdd extends BizService {

	private GetRSAudioAdd getRSAudioAdd;

	public GetBSAudioAdd(Context context, String title, String introduce, String time, String duration, String playlist_id,
			File cover, File audio, String cid, ArrayList<String> labels, ArrayList<String> labelIds, String lng, String lat) {
		super(context);
		// GetRSAudioAdd joins labels and labelIds with String.join, which throws
		// NullPointerException on a null list, so an empty list and not null is needed when there
		// are no labels.
		getRSAudioAdd = new GetRSAudioAdd(title, introduce, time, duration, playlist_id, cover, audio, cid, labels, labelIds, lng, lat);
	}

	@Override
	protected Object onExecute() throws Exception {
		// The response body is discarded, and success is judged from the status alone.
		getRSAudioAdd.syncExecute();
		return getRSAudioAdd.getResultStatus();
	}
}

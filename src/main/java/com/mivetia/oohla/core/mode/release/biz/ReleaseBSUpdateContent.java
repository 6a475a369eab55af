/*
 * Builds a ReleaseRSUpdateContent, which picks its address from isPlaylist, executes it and
 * returns only the status; the answer's data is not read.
 */
package com.mivetia.oohla.core.mode.release.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;
import com.mivetia.oohla.core.mode.release.remote.ReleaseRSUpdateContent;

/**
 * The current user renames and re-describes something it published: an audio, or an album
 * (playlist) when isPlaylist. Returns the status (Integer): 100 saved, 201 not the user's, 300 not
 * signed in.
 */
public class ReleaseBSUpdateContent extends BizService {

	private ReleaseRSUpdateContent update;

	/**
	 * id must belong to the kind isPlaylist names, since the same id is sent to whichever address
	 * is chosen.
	 */
	public ReleaseBSUpdateContent(Context context, boolean isPlaylist, String id, String name, String desc) {
		super(context);
		update = new ReleaseRSUpdateContent(isPlaylist, id, name, desc);
	}

	@Override
	protected Object onExecute() throws Exception {
		update.syncExecute();
		return update.getResultStatus();
	}
}

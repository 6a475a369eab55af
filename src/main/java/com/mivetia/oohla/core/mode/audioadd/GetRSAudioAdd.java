/*
 * Builds the whole upload request in its constructor and sends it to Config.URL_AUDIO_ADD. It has
 * ten text parameters, two of them comma-joined lists, and the cover and audio files go under
 * their own names.
 */
package com.mivetia.oohla.core.mode.audioadd;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

import java.io.File;
import java.util.List;

/** Uploads a recording: its fields, the cover image and the audio file (multipart). */
public class GetRSAudioAdd extends RemoteService {

	public GetRSAudioAdd(String title, String introduce, String time, String duration, String playlist_id,
			File cover, File audio, String cid, List<String> labels, List<String> labelIds, String lng, String lat) {
		addParam("title", title);
		addParam("introduce", introduce);
		addParam("time", time);
		addParam("duration", duration);
		addParam("playlist_id", playlist_id);
		addParam("cid", cid);
		// String.join gives "" for an empty list and "a,b" for the list [a, b], and a null list
		// throws NullPointerException; labels and label_ids are joined separately.
		addParam("labels", String.join(",", labels));
		addParam("label_ids", String.join(",", labelIds));
		addParam("lng", lng);
		addParam("lat", lat);
		addFile("cover", cover);
		addFile("audio", audio);
	}

	@Override
	protected String getUrl() {
		return Config.URL_AUDIO_ADD;
	}
}

/*
 * Remote request to Config.GET_SOCIAL_CIRCLE_SEND_CONTENT that sets up every part in the
 * constructor: the eight text fields first, then all files.
 */
package com.mivetia.oohla.core.mode.social_circle_send_content.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

import java.io.File;
import java.util.List;
import java.util.Map;

public class RSSocialCircleSendContent extends RemoteService {

	/** files are sent as file0, file1, ... in their order; audios under their own names. */
	public RSSocialCircleSendContent(String modules, String title, String content, String people_id, String id,
			String content_scope, String content_state, String content_state_state, List<File> files, Map<String, File> audios) {
		addParam("modules", modules);
		addParam("title", title);
		addParam("content", content);
		addParam("people_id", people_id);
		addParam("id", id);
		addParam("content_scope", content_scope);
		addParam("content_state", content_state);
		addParam("content_state_state", content_state_state);
		// Indices restart at 0 for each request. Audio keys built by BSSocialCircleSendContent,
		// such as audio0, use another prefix and cannot match these file names.
		for (int i = 0; i < files.size(); i++) {
			addFile("file" + i, files.get(i));
		}
		// Iteration follows the map's own order; for the LinkedHashMap that
		// BSSocialCircleSendContent passes, this is module order.
		for (Map.Entry<String, File> audio : audios.entrySet()) {
			addFile(audio.getKey(), audio.getValue());
		}
	}

	@Override
	protected String getUrl() {
		return Config.GET_SOCIAL_CIRCLE_SEND_CONTENT;
	}
}

/*
 * The publish request: the template id, the text, the movement flag as "1" or "0", and each file
 * as its own upload part.
 */
package com.mivetia.oohla.core.mode.weibo.remote;

import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.RemoteService;

import java.io.File;
import java.util.List;

public class WeiboRSPublishWithTemp extends RemoteService {

	/** files are sent as file0, file1, ... in their order. */
	public WeiboRSPublishWithTemp(String id, String content, boolean movement, List<File> files) {
		addParam("id", id);
		addParam("content", content);
		addParam("ismovement", movement ? "1" : "0");
		// Three files become the parts file0, file1 and file2; an empty list sends none.
		for (int i = 0; i < files.size(); i++) {
			addFile("file" + i, files.get(i));
		}
	}

	@Override
	protected String getUrl() {
		return Config.URL_PUBLISH_WEIBO_WITH_TEMP;
	}
}

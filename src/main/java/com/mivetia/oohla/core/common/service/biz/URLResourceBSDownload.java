/*
 * Set url and storagePath before execution; the download streams the response body straight into
 * the file.
 */
package com.mivetia.oohla.core.common.service.biz;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Downloads url into the file at storagePath (httpMethod 1 POST, otherwise GET). Returns the file. */
public class URLResourceBSDownload extends BizService {

	private int httpMethod;
	private String storagePath;
	private String url;

	public URLResourceBSDownload(Context context) {
		super(context);
	}

	public void setHttpMethod(int httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected Object onExecute() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Any value but 1, including the default 0, gives GET.
		connection.setRequestMethod(httpMethod == 1 ? "POST" : "GET");
		File file = new File(storagePath);
		// Missing folders on the path are created first.
		file.getParentFile().mkdirs();
		try (InputStream in = connection.getInputStream()) {
			// An existing file is replaced; an HTTP error status throws from getInputStream before
			// the file is touched.
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			connection.disconnect();
		}
		return file;
	}
}

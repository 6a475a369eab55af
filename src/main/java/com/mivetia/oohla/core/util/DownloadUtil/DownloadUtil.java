/*
 * Runs each download on a new thread of its own and streams the HTTP body into a file named after
 * the URL. Progress, success and failure are posted to the main thread through one shared Handler.
 * There is no queue, so several downloads run side by side.
 */
package com.mivetia.oohla.core.util.DownloadUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a file into a folder on a worker thread; the listener hears on the main thread. */
public class DownloadUtil {

	private static final DownloadUtil INSTANCE = new DownloadUtil();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface OnDownloadListener {
		void onDownloadSuccess(File file);

		void onDownloading(int progress);

		void onDownloadFailed();
	}

	public static DownloadUtil get() {
		return INSTANCE;
	}

	/** The file keeps the last path segment of url as its name. */
	public void download(final String url, final String saveDir, final OnDownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(20000);
					// -1 when the server sends no length; progress then stays at 0.
					long total = connection.getContentLengthLong();
					File dir = new File(saveDir);
					dir.mkdirs();
					final File file = new File(dir, getNameFromUrl(url));
					// An HTTP error status makes getInputStream throw, which ends in
					// onDownloadFailed; an existing file with the same name is overwritten.
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						long sum = 0;
						int lastProgress = -1;
						for (int n; (n = in.read(buffer)) != -1; ) {
							out.write(buffer, 0, n);
							sum += n;
							// With total 200000, a first read of 8192 bytes gives 4; only changes
							// are posted, at most 101 times.
							final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
							if (progress != lastProgress) {
								lastProgress = progress;
								mainHandler.post(() -> listener.onDownloading(progress));
							}
						}
					}
					// Posted after the streams have closed, so the file is complete when the
					// listener sees it.
					mainHandler.post(() -> listener.onDownloadSuccess(file));
				} catch (Exception e) {
					mainHandler.post(listener::onDownloadFailed);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	private static String getNameFromUrl(String url) {
		String path = Uri.parse(url).getPath();
		// The path /a/b.jpg gives "b.jpg" (the query is not part of the path); a path ending in
		// "/" gives the current time in milliseconds as the name.
		String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
		return name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name;
	}

	/** Tells the media scanner about the file, so the gallery shows it. */
	public static void updateDCIM(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		context.sendBroadcast(intent);
	}
}

/*
 * Builds a target folder under the public DCIM directory and starts a DownloadUtil download into
 * it. On success it asks the media scanner to index the file and shows a toast; on failure it
 * shows another toast. Both callbacks arrive on the main thread.
 */
package com.mivetia.oohla.core.util.DownloadUtil;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.common.Config;

import java.io.File;

/** Saves a picture or video from the web into the phone's gallery (DCIM). */
public class DonwloadSaveImg {

	public static void donwloadImg(final Context context, String url) {
		// Plain concatenation adds no separators, so Config.STORE_PATH and Config.DOWNLOAD must
		// bring their own.
		String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
				+ Config.STORE_PATH + Config.DOWNLOAD;
		DownloadUtil.get().download(url, dir, new DownloadUtil.OnDownloadListener() {
			@Override
			public void onDownloadSuccess(File file) {
				DownloadUtil.updateDCIM(context, file);
				Toast.makeText(context, R.string.download_done, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDownloading(int progress) {
			}

			@Override
			public void onDownloadFailed() {
				Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

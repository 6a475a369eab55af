/*
 * Returns the "NewWorld" folder at the external storage root and creates it when needed; a failed
 * mkdirs is not reported.
 */
package com.mivetia.oohla.core.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/** The app's folder on the shared storage. */
	public static File createApplicationFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(), "NewWorld");
		folder.mkdirs();
		return folder;
	}
}

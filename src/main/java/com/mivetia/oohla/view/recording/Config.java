/*
 * Gives the recordings folder and the ".m4a" extension that RecordDialog uses to name new files.
 */
package com.mivetia.oohla.view.recording;

import android.content.Context;

import java.io.File;

/** Where recordings are kept, and their file extension (lower case). */
public class Config {

    public static String mSubFix = ".m4a";

    /** The recordings folder, created if missing. */
    public static String getInstance(Context context) {
        File root = context.getExternalFilesDir(null);
        // Falls back to internal files when getExternalFilesDir returns null, as it does when
        // external storage is unavailable.
        File dir = new File(root != null ? root : context.getFilesDir(), "record");
        dir.mkdirs();
        return dir.getPath();
    }
}

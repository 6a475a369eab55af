package com.mivetia.oohla.view.recording;

import android.content.Context;

import java.io.File;

/**
 * Where the app's audio recordings are kept and the file suffix they get.
 */
public class Config {

    /** Lower case: the recording lists compare it with lower-cased file names. */
    public static String mSubFix = ".m4a";

    /** The folder of the recordings (created when missing). */
    public static String getInstance(Context context) {
        File dir = context.getExternalFilesDir("record");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

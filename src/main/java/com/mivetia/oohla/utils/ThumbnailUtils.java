package com.mivetia.oohla.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class ThumbnailUtils {

    /** A picture of the video at path, of the MediaStore thumbnail kind, or null when none can be made. */
    public static Bitmap createVideoThumbnail(Context context, String path, int kind) {
        return android.media.ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}

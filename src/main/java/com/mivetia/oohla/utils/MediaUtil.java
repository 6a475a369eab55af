/*
 * Reads a media file's duration from its metadata with MediaMetadataRetriever, releasing the
 * retriever on every path.
 */
package com.mivetia.oohla.utils;

import android.media.MediaMetadataRetriever;

public class MediaUtil {

    /** The duration of the audio or video file in milliseconds, or 0 when it cannot be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release is wrapped separately so that a failure there cannot replace the value
            // already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

/*
 * Result callbacks sent from the camera view's setConfirm: at most one of the two runs per
 * confirm, with the photo taking precedence.
 */
package com.mivetia.oohla.widget.cameralibrary.listener;

import android.graphics.Bitmap;

/** What the camera view hands over when the user confirms a shot. */
public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    /** url is the video file; firstFrame its first picture, or null when it cannot be read. */
    void recordSuccess(String url, Bitmap firstFrame);
}

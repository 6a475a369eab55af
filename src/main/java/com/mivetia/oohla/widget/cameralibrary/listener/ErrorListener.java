/*
 * Error callbacks from the camera view: AudioPermissionError comes before a recording starts, and
 * onError covers open, preview, decode and recording failures.
 */
package com.mivetia.oohla.widget.cameralibrary.listener;

public interface ErrorListener {

    /** The camera or the recorder cannot be used. */
    void onError();

    /** Recording needs the microphone permission, which the app does not hold. */
    void AudioPermissionError();
}

/*
 * Callbacks for the audio choice popup: record new audio, or pick existing.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface AudioChoosePoPuWindowInterface{
    void AudioData();
    void ChooseData();
}

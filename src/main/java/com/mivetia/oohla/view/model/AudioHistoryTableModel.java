/*
 * A plain model for SmartManager: its public fields become the TEXT columns of a table named after
 * the class, data is stored as JSON, and queries need its default constructor.
 */
package com.mivetia.oohla.view.model;

import com.google.gson.Gson;
import com.mivetia.oohla.core.mode.audio.AudioNews;

/** A row of the audio history (SmartManager table): the day and time (seconds) it was played, its id and the audio. */
public class AudioHistoryTableModel {

    public String addtime;
    public String scantime;
    public String id;
    public AudioNews data;

    /** The row as JSON, as the pages read the history. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

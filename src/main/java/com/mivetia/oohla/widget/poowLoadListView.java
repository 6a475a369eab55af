/*
 * Adds nothing to its parent list view except a public onLoadComplete that does nothing, so
 * callers can report a finished page load with no effect here.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mivetia.oohla.view.audio.widget.ListViewWithNavigation;

/**
 * The play-queue list of the audio pop-ups; the pop-ups and the playlist sheet share its layout,
 * so it is also a ListViewWithNavigation.
 */
public class poowLoadListView extends ListViewWithNavigation {

    public poowLoadListView(Context context) {
        super(context);
    }

    public poowLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when a pop-up's page has come in; the pop-ups fetch the pages, so nothing is pending here. */
    public void onLoadComplete() {
    }
}

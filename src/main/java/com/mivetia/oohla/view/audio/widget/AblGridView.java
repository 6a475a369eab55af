/*
 * A plain GridView with the two usual constructors, so it can be created in code or inflated from
 * a layout.
 */
package com.mivetia.oohla.view.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The row of share icons in the play-queue dialog (a GridView sized by its caller). */
public class AblGridView extends GridView {

    public AblGridView(Context context) {
        super(context);
    }

    public AblGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

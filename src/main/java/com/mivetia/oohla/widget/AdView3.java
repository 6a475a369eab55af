/*
 * Adds a choice of image scaling to the image ad, and play as another name for playcms.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image ad of a banner slide or a feed row; show type 1 (a slide) crops the image to fill the slide. */
public class AdView3 extends AdView2 {

    public AdView3(Context context) {
        super(context);
    }

    public AdView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowtype(int showtype) {
        // Any value other than 1 falls back to stretching: setShowtype(2) gives FIT_XY.
        imageView.setScaleType(showtype == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
    }

    public void play() {
        // Same as playcms, so the ad queue must already be set.
        playcms();
    }
}

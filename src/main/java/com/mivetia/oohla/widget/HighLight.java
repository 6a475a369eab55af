/*
 * Data types for a guide overlay: the rectangle of a highlighted view, and the four margins of a
 * tip that an OnPosCallback fills in.
 */
package com.mivetia.oohla.widget;

import android.graphics.RectF;

/**
 * The parts of a guide overlay that places tips around a highlighted view: where a view sits and
 * the margins a tip gets.
 */
public class HighLight {

    /** Works out a tip's margins from the highlighted view's rectangle. */
    public interface OnPosCallback {
        /**
         * The callback writes its result into marginInfo rather than returning it.
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /** Where a highlighted view sits. */
    public static class ViewPosInfo {
        /**
         * Null until the caller sets it.
         */
        public RectF rectF;
    }
}

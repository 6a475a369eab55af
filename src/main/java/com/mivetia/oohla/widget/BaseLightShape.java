/*
 * Base for the shapes a guide overlay cuts: a subclass draws its hole onto the overlay bitmap and
 * insets the highlight rectangle to fit that hole.
 */
package com.mivetia.oohla.widget;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * The shape of the hole a guide overlay cuts around a highlighted view: dx and dy inset the view's
 * rectangle, blurRadius softens the edge.
 */
public abstract class BaseLightShape {

    /**
     * All three stay 0 with the no-argument constructor; the two-argument one leaves only
     * blurRadius at 0.
     */
    protected float dx;
    protected float dy;
    protected float blurRadius;

    public BaseLightShape() {
    }

    public BaseLightShape(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public BaseLightShape(float dx, float dy, float blurRadius) {
        // Chains to the two-argument constructor for dx and dy.
        this(dx, dy);
        this.blurRadius = blurRadius;
    }

    /** Draws the hole onto bitmap. */
    protected abstract void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo);

    /** Insets rectF by dex and dey for the shape. */
    protected abstract void resetRectF4Shape(RectF rectF, float dex, float dey);
}

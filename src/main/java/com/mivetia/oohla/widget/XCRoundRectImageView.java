/*
 * Clips the image to the view's bounds with 6 dp corners, rebuilding the path on each draw from
 * the current size so it follows resizes.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn inside a rectangle with rounded corners. */
public class XCRoundRectImageView extends ImageView {

    private final Path roundRect = new Path();
    private final RectF bounds = new RectF();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw; at density 2.0 the radius is 12 px.
        float radius = 6 * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        roundRect.reset();
        roundRect.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip comes before super.onDraw, so the parts of the image outside the rounded path
        // are never painted.
        canvas.clipPath(roundRect);
        super.onDraw(canvas);
    }
}

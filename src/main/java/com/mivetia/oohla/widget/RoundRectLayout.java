/*
 * Clips every child to the frame's bounds with corners of 6 dp. dispatchDraw rebuilds the
 * round-rectangle path at the current size before the children draw, so the clip follows any
 * resize.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame whose content is drawn inside a rectangle with round corners (the floating player's video). */
public class RoundRectLayout extends FrameLayout {

    /**
     * Reused on every draw and reset before each rebuild, so outlines from earlier sizes do not
     * pile up.
     */
    private final Path clip = new Path();
    private final float radius;

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, fixed at construction; at density 2.0 this is 12 px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip sits between save and restore, so it limits only the children and is lifted
        // before the parent draws anything after them.
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}

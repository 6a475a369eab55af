/*
 * Clips the whole layout to a rectangle with 8dp corners, and rebuilds that rectangle at the
 * view's current size on every draw.
 */
package com.mivetia.oohla.view.recording.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout with rounded corners over a background set by setBGResource. */
public class RoundBGRelativeLayout extends RelativeLayout {

    private final Path path = new Path();
    private final float radius;

    public RoundBGRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels: on a screen of density 3 the corners get a 24 px radius.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setBGResource(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    public void draw(Canvas canvas) {
        // The one path is reused, so it is reset and rebuilt here to follow size changes.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip is set before super.draw, so the background and the children are both cut at
        // the corners.
        canvas.clipPath(path);
        super.draw(canvas);
    }
}

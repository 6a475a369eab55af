/*
 * Light shape that draws a rounded rectangle, with corner radii rx and ry defaulting to 6, into
 * the given bitmap at the target's rectangle.
 */
package com.mivetia.oohla.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Description 矩形露空
 */
public class RectLightShape extends BaseLightShape {
    private float rx = 6;
    private float ry = 6;

    public RectLightShape() {
    }

    public RectLightShape(float dx, float dy) {
        super(dx, dy);
    }

    public RectLightShape(float dx, float dy, float blurRadius) {
        super(dx, dy, blurRadius);
    }

    public RectLightShape(float dx, float dy, float blurRadius, float rx, float ry) {
        super(dx, dy, blurRadius);
        this.rx = rx;
        this.ry = ry;
    }

    @Override
    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);
        // A positive blur radius adds a SOLID blur, which draws the shape plus a blurred halo
        // outside it; zero or less draws a sharp edge.
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        }

        canvas.drawRoundRect(viewPosInfo.rectF, rx, ry, paint);
    }

    @Override
    protected void resetRectF4Shape(RectF rectF, float dex, float dey) {
        // Positive values shrink the rectangle on each side and negative ones grow it: inset(-10,
        // -5) on a 100 by 50 rect gives 120 by 60.
        rectF.inset(dex, dey);
    }
}

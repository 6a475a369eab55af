/*
 * Draws a single arc ring that starts at twelve o'clock and sweeps clockwise by 360 degrees times
 * the stored percentage, so values are expected as fractions from 0 to 1. onSizeChanged fixes the
 * center and radius from the view size, and setPercentage triggers a redraw.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oohla.newworld.R;

/**
 * Description percentage bar
 */
public class PercentageBar extends View {
    private Point mCenter = new Point();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;
    private float mPercentage = 0.0f;

    private int mIndicatorColor; // 指示条颜色

    public PercentageBar(Context context) {
        super(context);
        init();
    }

    public PercentageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentageBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mIndicatorColor = getContext().getResources().getColor(R.color.colorAccent);
    }

    public void setPercentage(float percentage) {
        this.mPercentage = percentage;
        invalidate();
    }

    public float getPercentage() {
        return this.mPercentage;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring fits the smaller side: a 200 by 300 view gets radius 100, centered at (100,
        // 150).
        mRadius = (Math.min(w, h) / 2);
        mCenter.set(w / 2, h / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Integer division here means a radius of 100 gives a ring width of 12. The arc rect is
        // inset by 6 so the stroke stays inside the circle.
        float ringWidth = mRadius / 8;
        RectF rectF = new RectF(mCenter.x - mRadius + ringWidth / 2, mCenter.y - mRadius + ringWidth / 2, mCenter.x + mRadius - ringWidth / 2, mCenter.y + mRadius - ringWidth / 2);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        canvas.drawArc(rectF, -90, 360 * mPercentage, false, mPaint);
    }
}

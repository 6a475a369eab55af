/*
 * ImageView that can fix its height from its width and clips its drawing to a rectangle with
 * 15-pixel rounded corners. The ratio comes only from the two-argument constructor's attributes,
 * and onLayout caches the size that onDraw uses to build the clip path.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oohla.newworld.R;

public class RatioImageView extends ImageView {

    /**
     * Width divided by height; 0 leaves the height spec untouched.
     */
    private float mRatio = 0;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mRatio = array.getFloat(0, 0f);
        array.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a ratio of 1.5 and a width of 300, the height is forced to exactly 200.
        int height = mRatio == 0 ? heightMeasureSpec : MeasureSpec.makeMeasureSpec((int) (width / mRatio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    float width;
    float height;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = this.getWidth();
        height = this.getHeight();

    }

    /**
     * 作用：实现图片圆角度的显示,通过canvas绘制圆角
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Corner radius in pixels; each corner is a quadratic curve with the corner point as its
        // control point.
        float x = 15;

        //宽高都不小于圆角时才裁剪
        if (width >= x
                && height > x) {
            //自定义绘制路径
            Path path = new Path();
            //开始绘制位置
            path.moveTo(x, 0);
            //直线绘制，宽度为width 减去圆角的宽度
            path.lineTo(width - x, 0);
            //绘制贝塞尔曲线 右上圆角
            path.quadTo(width, 0, width, x);
            //右边的直线位置
            path.lineTo(width, height - x);
            //绘制圆角 右下角
            path.quadTo(width, height, width - x, height);
            //底部的直线位置
            path.lineTo(x, height);
            //绘制圆角 左下角
            path.quadTo(0, height, 0, height - x);
            //左边的直线位置
            path.lineTo(0, x);
            //绘制圆角 左上角
            path.quadTo(0, 0, x, 0);
            //将上面的绘制路径    裁剪出来
            canvas.clipPath(path);
        }
        // Clipping happens before super.onDraw, so the image itself is drawn inside the rounded
        // path.
        super.onDraw(canvas);
    }
}

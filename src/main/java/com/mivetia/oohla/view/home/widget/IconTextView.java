/*
 * Draws a fixed fire bitmap at the left of a TextView, scaled to the view's measured height, then
 * shifts the canvas so the text is drawn after the image.
 */
package com.mivetia.oohla.view.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.TextView;

import com.oohla.newworld.R;

/**
 * 描述：自定义的TextView,在TextView字体的前面插入一个图片
 */
public class IconTextView extends TextView {
    private int resourceId = 0;

    /**
     * Decoded once per view instance, when its fields are initialized.
     */
    private Bitmap bitmap =BitmapFactory.decodeResource(getResources(), R.drawable.the_fire);

    public IconTextView(Context context) {
        super(context);
    }

    /**
     * 重写 onDraw(Canvas canvas)
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            Rect src = new Rect();
            Rect dst = new Rect();
            src.left = 0;
            src.top = 0;
            src.right = bitmap.getWidth();
            src.bottom = bitmap.getHeight();

            dst.top = 0;
            dst.left = 0;
            dst.bottom = getMeasuredHeight();
            // The width keeps the bitmap's aspect ratio: a 20x10 bitmap in a view 40 pixels tall
            // is drawn 80 pixels wide.
            dst.right = getMeasuredHeight() * bitmap.getWidth() / bitmap.getHeight();
            canvas.drawBitmap(bitmap, src, dst, getPaint());
            // Moving the origin right by the image width makes super.onDraw paint the text beside
            // the image rather than over it.
            canvas.translate(dst.right, 0);
        }
        super.onDraw(canvas);
    }
}

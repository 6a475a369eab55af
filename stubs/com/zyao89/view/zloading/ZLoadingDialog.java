// Stand-in for ZLoading's ZLoadingDialog (not served here): a loading dialog built with chained
// setters, showing a turning arc in the loading colour above a hint text.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZLoadingDialog {

    private static final long TURN_MILLIS = 1000;

    private final Context context;
    private int loadingColor = Color.WHITE;
    private String hintText;
    private float hintTextSize = 14;
    private int hintTextColor = Color.BLACK;
    private double durationTime = 1;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private Dialog dialog;
    private TextView hintView;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /** CIRCLE, the only type the app uses, is drawn as a turning arc. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        // The type is ignored, so every dialog draws the same turning arc. ZLoading draws the
        // animation that the given type names.
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        loadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        if (hintView != null) {
            hintView.setText(text);
            hintView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /** In dp. */
    public ZLoadingDialog setHintTextSize(float size) {
        hintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        return this;
    }

    /** Scales the time of one turn: 0.5 turns twice as fast. */
    public ZLoadingDialog setDurationTime(double percent) {
        durationTime = percent;
        return this;
    }

    public ZLoadingDialog setCancelable(boolean flag) {
        cancelable = flag;
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean flag) {
        canceledOnTouchOutside = flag;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(flag);
        }
        return this;
    }

    /** Builds the dialog on the first call; later calls return the same one. */
    public Dialog create() {
        if (dialog == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int padding = (int) (24 * density);
            box.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(8 * density);
            box.setBackground(background);
            int size = (int) (48 * density);
            box.addView(new ArcView(context, density), new LinearLayout.LayoutParams(size, size));
            hintView = new TextView(context);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hintTextSize);
            hintView.setTextColor(hintTextColor);
            hintView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hintParams.topMargin = (int) (12 * density);
            box.addView(hintView, hintParams);
            setHintText(hintText);

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return dialog;
    }

    public Dialog show() {
        create().show();
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private class ArcView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ArcView(Context context, float density) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long turn = Math.max(1, (long) (TURN_MILLIS * durationTime));
            float angle = 360f * (SystemClock.uptimeMillis() % turn) / turn;
            float inset = paint.getStrokeWidth();
            paint.setColor(loadingColor);
            canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270, false, paint);
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Builds a horizontal toolbar in code. It holds a back glyph that calls the hosting activity's
 * onBackPressed, a centred title that takes all leftover width, and a container for extra
 * right-hand views. Sizes derive from a 48dp minimum height. The default look is a dark bar with
 * white text, and setWhiteMode swaps the two.
 */
package com.mivetia.oohla.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The bar above a BaseActivity's screen: back, title and the views a screen adds on the right. */
public class NavigationBar extends LinearLayout {

    private final TextView backView;
    private final TextView titleView;
    private final LinearLayout rightViews;

    public NavigationBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x1e, 0x1e, 0x1e));
        // 48dp in pixels; at density 3 that is 144 px, and the side paddings below are a third of
        // it, 48 px.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        backView = new TextView(context);
        backView.setText("〈");
        backView.setTextSize(20);
        backView.setPadding(height / 3, 0, height / 3, 0);
        // Casts the context, so the bar must be created with an Activity context or a click throws
        // ClassCastException.
        backView.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        addView(backView);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 lets the title fill the space between the back and right views and
        // centre its text there.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightViews = new LinearLayout(context);
        rightViews.setPadding(0, 0, height / 3, 0);
        addView(rightViews);
        setTextColor(Color.WHITE);
    }

    private void setTextColor(int color) {
        backView.setTextColor(color);
        titleView.setTextColor(color);
    }

    /** White bar, dark text. */
    public void setWhiteMode() {
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.rgb(0x1e, 0x1e, 0x1e));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void addRightView(View view) {
        rightViews.addView(view);
    }
}

/*
 * Centres one spinner, 24 dp square, in a horizontal bar. setTipIconType is the single switch for
 * it: only TIP_LOADING with show set makes it visible.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** The bar over a web page that shows it is loading. */
public class TipMessageBar extends LinearLayout {

    /** The icon type of a page that is loading. */
    public static final int TIP_LOADING = 1;

    private final ProgressBar loadingIcon;

    public TipMessageBar(Context context) {
        this(context, null);
    }

    public TipMessageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        loadingIcon = new ProgressBar(context);
        // 24 dp in pixels; at density 3.0 the spinner is 72 by 72 px.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(loadingIcon, new LayoutParams(size, size));
    }

    public void setRootBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    /** Shows the icon of the type (only the loading icon exists) or hides it. */
    public void setTipIconType(int type, boolean show) {
        // Any type other than TIP_LOADING hides the spinner even when show is true, and GONE also
        // frees its space.
        loadingIcon.setVisibility(type == TIP_LOADING && show ? VISIBLE : GONE);
    }
}

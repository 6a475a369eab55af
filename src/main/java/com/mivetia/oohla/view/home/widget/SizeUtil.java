/*
 * Converts dp to pixels with the screen density: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.
 */
package com.mivetia.oohla.view.home.widget;

import android.content.Context;

public class SizeUtil {

    /** dp in pixels on this screen, rounded. */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

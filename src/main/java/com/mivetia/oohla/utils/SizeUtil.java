/*
 * Converts dp to pixels, adding 0.5 before truncation so the result rounds: 10 dp at density 1.75
 * is 17.5, which gives 18.
 */
package com.mivetia.oohla.utils;

import android.content.Context;

public class SizeUtil {

    /** dp in pixels on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Keeps CmsaditemDelagate's layout and binding unchanged, adding only a constructor that takes a
 * Context.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;

/**
 * A native ad row (content_type 10, ad content source 9), shown like the own image ad row
 * (CmsaditemDelagate) with the queue's own image ad; without one the row is empty.
 */
public class NativeAdItem extends CmsaditemDelagate {

    public NativeAdItem(Context context) {
        super(context);
    }
}

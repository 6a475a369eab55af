/*
 * A plain Dialog subclass adding nothing beyond the one-argument constructor.
 */
package com.mivetia.oohla.view.home.activity;

import android.app.Dialog;
import android.content.Context;

/** The dialog that the app's dialog builders hand to their listeners. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}

/*
 * Wraps a single Toast so that repeated messages reuse it: setMessage changes its text and show
 * displays it again.
 */
package com.mivetia.oohla.utils;

import android.content.Context;
import android.widget.Toast;

/** A toast whose message can be changed before it is shown again. */
public class MyToast {

    private final Toast toast;

    private MyToast(Toast toast) {
        this.toast = toast;
    }

    public static MyToast makeText(Context context, CharSequence text, int duration) {
        // Null text gives an empty toast. The resource variant below has no such guard, and a
        // missing resId makes Toast.makeText fail.
        return new MyToast(Toast.makeText(context, text == null ? "" : text, duration));
    }

    public static MyToast makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static MyToast makeText(Context context, int resId, int duration) {
        return new MyToast(Toast.makeText(context, resId, duration));
    }

    public void setMessage(CharSequence message) {
        toast.setText(message);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}

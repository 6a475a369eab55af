/*
 * Gives the edit text's selection hook one settable listener, called after the framework's own
 * handling with the new start and end. AtUserHelper uses it to keep the caret out of mentions.
 */
package com.mivetia.oohla.widget.ert;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that reports every change of its selection. */
public class SelectionEditText extends AppCompatEditText {

    public interface OnSelectionChangeListener {
        void onSelectionChange(int selStart, int selEnd);
    }

    private OnSelectionChangeListener onSelectionChangeListener;

    public SelectionEditText(Context context) {
        super(context);
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        onSelectionChangeListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The superclass runs first, so the listener sees the new selection already in place and
        // may set another one.
        super.onSelectionChanged(selStart, selEnd);
        // With no listener set, the change simply goes unreported.
        if (onSelectionChangeListener != null) {
            onSelectionChangeListener.onSelectionChange(selStart, selEnd);
        }
    }
}

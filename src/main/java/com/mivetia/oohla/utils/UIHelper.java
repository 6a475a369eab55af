package com.mivetia.oohla.utils;

import android.widget.Button;
import android.widget.EditText;

public class UIHelper {

    /** Enables or disables the button; a disabled one is shown faded. */
    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.5f);
    }

    /** Whether every field has some text. */
    public static boolean hasInput(EditText... fields) {
        for (EditText field : fields) {
            if (field.getText().length() == 0) return false;
        }
        return true;
    }
}

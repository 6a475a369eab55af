// Stand-in for UMeng share's SocializeUtils (not served here).
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    /** Dismisses the dialog if it is there and showing. */
    public static void safeCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

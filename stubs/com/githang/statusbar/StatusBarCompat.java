// Stand-in for the status-bar-compat library's StatusBarCompat (not served here): colours the
// status bar and picks dark or light icons on it.
package com.githang.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

public class StatusBarCompat {

    /** lightStatusBar true gives dark icons, for a light colour. */
    public static void setStatusBarColor(Activity activity, int statusColor, boolean lightStatusBar) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(lightStatusBar);
    }
}

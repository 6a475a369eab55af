/*
 * Shows the startup layout, finishes itself after SPLASH_MILLIS through a delayed Runnable, and on
 * finishing broadcasts ACTION_STARTUP_AD within its own package.
 */
package com.mivetia.oohla.view.firststart;

import android.content.Intent;

import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;

/**
 * The splash over the main screen at each start: it shows for a moment and closes, which uncovers
 * the main screen, then tells the home page to show its start-up ad (broadcast
 * "com.mivetia.oohlafead", isFirstRun).
 */
public class StartupActivity extends BaseActivity {

    public static final String ACTION_STARTUP_AD = "com.mivetia.oohlafead";
    static final long SPLASH_MILLIS = 2000;

    /**
     * One Runnable instance, so the same reference can be removed in onDestroy.
     */
    private final Runnable close = this::finish;

    @Override
    protected void onCreateMainView() {
        setContentView(R.layout.activity_startup);
        handler.postDelayed(close, SPLASH_MILLIS);
    }

    /** The splash cannot be skipped with back. */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Removed so the delayed finish never runs on a destroyed activity.
        handler.removeCallbacks(close);
        // The main screen has started again by now, so the home page's receiver is registered.
        if (isFinishing()) {
            Intent intent = new Intent(ACTION_STARTUP_AD);
            intent.setPackage(getPackageName());
            intent.putExtra("isFirstRun", "isFirstRun");
            sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}

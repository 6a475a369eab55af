/*
 * Debounces taps with one clock shared by every caller: a tap less than a second after the last
 * allowed tap is refused.
 */
package com.mivetia.oohla.view.recording.util;

/** Guards a button against repeated taps. */
public class TimeUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /** True when this tap is allowed: the last allowed one is at least a second ago. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A refused tap leaves lastClickTime alone, so taps every 600 ms are let through at 0,
        // 1200 and 2400 ms.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}

/*
 * Reads two booleans from a private SharedPreferences file, im_user_preferences, which is opened
 * through DemoCache's context on each call. Nothing here writes them, so the defaults apply until
 * other code stores values.
 */
package view.neteaseim.im.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import view.neteaseim.im.DemoCache;

/** The user's IM settings: message notifications (on unless turned off) and ignoring team notices (off unless turned on). */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_MSG_IGNORE = "msg_ignore";

    public static boolean getNotificationToggle() {
        return preferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static boolean getMsgIgnore() {
        return preferences().getBoolean(KEY_MSG_IGNORE, false);
    }

    private static SharedPreferences preferences() {
        // DemoCache.setContext must run first; until then getContext returns null and this call
        // throws NullPointerException.
        return DemoCache.getContext().getSharedPreferences("im_user_preferences", Context.MODE_PRIVATE);
    }
}

/*
 * Static holders for the IM helpers. setContext keeps the application context instead of the
 * caller's, so an activity passed in is not retained. LogoutHelper sets the account back to null.
 */
package view.neteaseim.im;

import android.content.Context;

/** The app context and the IM account signed in, for the IM helpers. */
public class DemoCache {

    private static Context context;
    private static String account;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}

// Stand-in for the GeTui push SDK's PushManager (not served here). There is no push server, so no
// message ever reaches the app's services; initialize gives this install its client id (kept in
// its own prefs), and getClientid answers it unless the user refused the privacy policy.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }

    /** The class would receive pushed messages and the client id; none arrive here. */
    public void registerPushIntentService(Context context, Class<? extends Service> intentService) {
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("clientid")) {
            prefs.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public void setPrivacyPolicyStrategy(Context context, boolean agreed) {
        prefs(context).edit().putBoolean("privacy_agreed", agreed).apply();
    }

    /** Null before initialize, or when the privacy policy was refused. */
    public String getClientid(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.getBoolean("privacy_agreed", true)) {
            return null;
        }
        return prefs.getString("clientid", null);
    }
}

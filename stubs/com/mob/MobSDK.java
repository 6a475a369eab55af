// Stand-in for MobTech's MobSDK (not served here): keeps the app context and the user's privacy
// grant, which MobLink needs before it restores a scene.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The callback (an SDK operation callback) is not called back here; callers pass null. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}

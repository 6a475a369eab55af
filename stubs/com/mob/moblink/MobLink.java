// Stand-in for MobLink (not served here). No link ever opens the app here, so there is no scene
// until restoreScene is called (as the SDK does when a link opened the app): it asks the listener
// for the activity, starts it and reports completeRestore, or reports notFoundScene.
package com.mob.moblink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;

public class MobLink {

    private static RestoreSceneListener listener;

    public static void setRestoreSceneListener(RestoreSceneListener restoreSceneListener) {
        listener = restoreSceneListener;
    }

    /** Nothing happens before MobSDK.init, the privacy grant and a listener. */
    public static void restoreScene(Scene scene) {
        Context context = MobSDK.getContext();
        if (context == null || !MobSDK.isPolicyGranted() || listener == null) {
            return;
        }
        Class<? extends Activity> target = listener.willRestoreScene(scene);
        if (target == null) {
            listener.notFoundScene(scene);
            return;
        }
        context.startActivity(new Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.completeRestore(scene);
    }
}

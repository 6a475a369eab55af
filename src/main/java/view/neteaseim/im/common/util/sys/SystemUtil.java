/*
 * Finds the name of the current process by matching its pid against the running app processes that
 * ActivityManager reports. The result is null when that list is null or has no entry with this
 * pid.
 */
package view.neteaseim.im.common.util.sys;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class SystemUtil {

    /** The name of the process this runs in (the package name for the app's main process), or null. */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                // Process.myPid is the calling process's id, so only the entry for this process
                // matches.
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}

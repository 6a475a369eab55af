/*
 * The first getInstance call installs this handler as the process-wide default for uncaught
 * exceptions and remembers the handler that was installed before it. On a crash it logs the thread
 * name and the stack trace, then passes the exception on to that earlier handler.
 */
package view.neteaseim.im.common.util.crash;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception before the system's handler ends the app. */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private static AppCrashHandler instance;

    private final Thread.UncaughtExceptionHandler defaultHandler;

    private AppCrashHandler(Context context) {
        // The earlier handler is read before the replacement; reading it afterwards would return
        // this object, and uncaughtException would call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Synchronized, so two threads cannot both build an instance and install it.
     */
    public static synchronized AppCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppCrashHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("AppCrashHandler", "uncaught exception in " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

/*
 * Process-wide handler for uncaught exceptions, used as one shared instance. init stores the
 * context and installs the handler, remembering the one that was there before. On a crash it
 * writes the thread name and the stack trace to a timestamped file under files/crash, then passes
 * the crash on to that earlier handler.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Writes the report of an uncaught exception to files/crash/ and then lets the previous handler end the app. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Calling init again does not reinstall it over itself, which would make it its own
        // earlier handler and loop.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // init must have run first, because the context comes from it.
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        // The name is precise to the second, so two crashes in the same second write one file, and
        // the later report replaces the earlier one.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            // A failed write is only logged, so the crash still reaches the earlier handler.
            Log.e("CrashHandler", "crash report not written", e);
        }
        // With no earlier handler, nothing more happens here after the report.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

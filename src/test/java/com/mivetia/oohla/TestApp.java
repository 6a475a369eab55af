/*
 * Shared setup for the Robolectric tests. Each test class calls start from its @Before, before any
 * service runs. start brings AppServer up, clears the static broadcast manager, and gives
 * NMApplicationContext the test application with an empty setting. waitFor and settle pump the
 * main looper from the test thread, because services answer from worker threads, and their results
 * reach handlers only when the looper is idled.
 */
package com.mivetia.oohla;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mivetia.oohla.core.common.NMApplicationContext;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Test support: the app's server stand-in with fresh state, the app context, and waiting for async work. */
public class TestApp {

    /**
     * The empty JSONObject replaces the setting NMApplicationContext.getInstance holds, so values
     * left by an earlier test do not carry over; the returned application is what tests pass into
     * each service.
     */
    public static Application start() throws Exception {
        AppServer.start();
        // The local broadcasts' static manager would still hold the receivers of earlier tests' screens.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        NMApplicationContext.getInstance().init(app);
        NMApplicationContext.getInstance().setSetting(new org.json.JSONObject());
        return app;
    }

    /** Runs the main looper until condition holds (async services answer from worker threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second deadline counted from the first check. The condition is tested before each
        // sleep, so one that already holds returns without idling the looper at all.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // On timeout the assertion fails the test with the message timed out, instead of
            // looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until no service works in the background and nothing is queued. */
    public static void settle() throws Exception {
        // The worker pool is a private static field of Service, read by reflection.
        // field.get(null) works only because the field is static, and the cast assumes it is a
        // ThreadPoolExecutor.
        java.lang.reflect.Field field = com.oohla.android.common.service.Service.class.getDeclaredField("WORKERS");
        field.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor workers = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
        // A task handed to the pool counts as active only once its thread runs it: idle five polls in a row.
        int[] idlePolls = {0};
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Both sides are checked together because each can feed the other: a looper message
            // can start a worker task, and a finished task can post to the looper.
            boolean idle = workers.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            idlePolls[0] = idle ? idlePolls[0] + 1 : 0;
            // Five idle polls in a row, at least about 50 ms given waitFor's 10 ms sleep, must
            // pass before returning; a single busy poll resets the count to zero.
            return idlePolls[0] >= 5;
        });
    }
}

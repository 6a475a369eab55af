/*
 * Tests the start-up splash and the first-start flag. The first test plays out the real screen
 * order. With the first start already recorded, MainActivity starts StartupActivity. Main is
 * stopped while the splash shows, and the splash finishes after StartupActivity.SPLASH_MILLIS. The
 * test then steps both lifecycles in the order Android uses and expects the start-up ad dialog
 * over the restarted main screen. The second test checks that AppBSIsFirstStart only reads the
 * flag, and that AppBSDoFirstStart sets it.
 */
package com.mivetia.oohla.view.firststart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.app.AppBSDoFirstStart;
import com.mivetia.oohla.core.mode.app.AppBSIsFirstStart;
import com.mivetia.oohla.utils.WebAdvertisementView;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.audio.AudioTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** Over the stopped main screen the splash shows for a moment and closes; the main screen, started again, shows the start-up ad. */
    @Test
    public void splashClosesAndTheHomePageShowsTheStartupAd() throws Exception {
        // With the first start recorded, MainActivity goes to the splash; without it, the guide
        // opens instead, as OnboardingTest shows.
        new AppBSDoFirstStart(app).syncExecute();
        AudioTestSupport.start(); // the players already run, so the screen binds none
        // setup() runs main through resume, which is where it asks for the splash.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        // Pause and stop main, as Android does once the splash covers it.
        main.pause().stop();
        ActivityController<StartupActivity> splash = Robolectric.buildActivity(StartupActivity.class, next).setup();
        TestApp.settle(); // the start-up ad queue is prefetched meanwhile
        // The splash must still be open before its time has passed.
        assertFalse(splash.get().isFinishing());

        // Moving the clock exactly SPLASH_MILLIS ahead must be enough for the splash to finish
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartupActivity.SPLASH_MILLIS));
        assertTrue(splash.get().isFinishing());
        // As Android does: the screen below starts again before the finishing one stops.
        splash.pause();
        main.restart().resume();
        splash.stop().destroy();
        // Run what the restart posted; the ad dialog appears from this work.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be the WebAdvertisementView and must be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebAdvertisementView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The first start is seen once; after it is recorded every start is a later one. */
    @Test
    public void firstStartIsRecordedOnce() throws Exception {
        assertEquals(Boolean.TRUE, new AppBSIsFirstStart(app).syncExecute());
        // A second query still answers TRUE, because asking does not record the start.
        assertEquals(Boolean.TRUE, new AppBSIsFirstStart(app).syncExecute());
        new AppBSDoFirstStart(app).syncExecute();
        // After AppBSDoFirstStart, every later query answers FALSE.
        assertEquals(Boolean.FALSE, new AppBSIsFirstStart(app).syncExecute());
    }
}

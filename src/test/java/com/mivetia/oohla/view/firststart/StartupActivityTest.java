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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /** S4: the splash shows for a moment, asks the home page for its start-up ad, and closes. */
    @Test
    public void splashClosesAndAsksForTheStartupAd() {
        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartupActivity.SPLASH_MILLIS));

        assertTrue(splash.isFinishing());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent ad = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.mivetia.oohlafead", ad.getAction());
        assertEquals("isFirstRun", ad.getStringExtra("isFirstRun"));
    }

    /** S2 rests on it: the first start is seen once; after it is recorded every start is a later one. */
    @Test
    public void firstStartIsRecordedOnce() throws Exception {
        assertEquals(Boolean.TRUE, new AppBSIsFirstStart(app).syncExecute());
        assertEquals(Boolean.TRUE, new AppBSIsFirstStart(app).syncExecute());
        new AppBSDoFirstStart(app).syncExecute();
        assertEquals(Boolean.FALSE, new AppBSIsFirstStart(app).syncExecute());
    }
}

/*
 * Robolectric tests of the app's start: the application and its launcher screen. One test stores a
 * language and a user, reruns the application's onCreate, and then checks the IM login, the
 * four-tab pager and the UI texts loaded for that language. The other test shows that the main
 * screen opens the guide on the first run and the splash once the first-start flag is stored.
 * tearDown lets pending server calls finish so that they do not answer into the next test.
 */
package com.mivetia.oohla.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.app.AppBSIsFirstStart;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.firststart.FirstStartActivity;
import com.mivetia.oohla.view.firststart.StartupActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.StatusCode;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /**
     * The manifest's application starts, signs a stored user in to IM, and the launcher shows
     * four tabs and loads the UI texts of the stored language.
     */
    @Test
    public void appStartsWithFourTabsAndStoredUserInIm() throws Exception {
        assertTrue(app instanceof OohlaApplication);
        // The language "3" selects the UI texts checked below; lang_id holds content languages
        // that the start must leave alone.
        SharedPreferencesUtil.putString(app, "language", "3");
        SharedPreferencesUtil.putString(app, "lang_id", "8,1");
        User user = new User();
        user.setServerId("2");
        user.setToken("token-2");
        user.setUserName("852-61234567");
        // The user is set before onCreate runs again, so that the application's start finds the
        // user and signs them in to IM.
        NMApplicationContext.getInstance().setCurrentUser(user);
        // The fake IM server is reset so that no login or state from an earlier test is still
        // there.
        NimServer.reset();
        app.onCreate();
        TestApp.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        // The launcher intent comes from the manifest, so this checks that MainActivity is
        // declared as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        ((RadioGroup) main.findViewById(R.id.rb_me).getParent()).check(R.id.rb_me);
        // Pages are zero-based, so the fourth tab is item 3.
        assertEquals(3, pager.getCurrentItem());
        // The test waits until the loaded setting texts carry the stored language's value for
        // exper_now.
        TestApp.waitFor(() -> "Start now".equals(NMApplicationContext.getInstance().getSetting().optString("exper_now")));
        assertEquals("the content languages stay", "8,1", SharedPreferencesUtil.getString(app, "lang_id", ""));
        // The guide reads the same setting, so its enter button shows the same text.
        FirstStartActivity guide = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        assertEquals("Start now", ((TextView) guide.findViewById(R.id.tv_enter)).getText().toString());
    }

    /** The first run opens the guide over the main screen, a later run the splash. */
    @Test
    public void firstRunOpensGuideLaterRunsSplash() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh app has no first-start flag, so the main screen starts the guide.
        assertEquals(FirstStartActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The test polls until the first-start check reports false, meaning the flag has been
        // stored; an exception counts as not stored yet.
        TestApp.waitFor(() -> {
            try {
                return !(Boolean) new AppBSIsFirstStart(app).syncExecute();
            } catch (Exception e) {
                return false;
            }
        });
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the flag stored, the same screen starts the splash instead of the guide.
        assertEquals(StartupActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}

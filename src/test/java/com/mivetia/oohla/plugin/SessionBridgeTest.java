/*
 * Checks the session actions a page can call: token and device info, version, current city, login,
 * SNS sign-in, saving and clearing the user, and exit. Tests that need a user call
 * BridgeSupport.login, which sets uid "2", token "token-2" and nickname "Alice". Logged-out tests
 * set the current user to null. Results are read from callback text, preferences,
 * NMApplicationContext and the screens started. Asynchronous steps advance the main looper by
 * explicit durations, and tearDown lets pending server answers finish.
 */
package com.mivetia.oohla.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.audio.activity.AllChannelActivity;
import com.mivetia.oohla.view.login.BindingPhoneActivity;
import com.mivetia.oohla.view.login.LoginActivity;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SessionBridgeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** A page gets the session and device info back in its callback. */
    @Test
    public void pageGetsSessionAndDeviceInfo() {
        BridgeSupport.login();
        BridgeSupport page = new BridgeSupport();
        String js = page.exec("AppPlugin", "getTokenAndDevice", "[]");
        // The answer is one object holding the logged-in user's token and server id as uid.
        assertTrue(js, js.contains("true,0,[{") && js.contains("\"token\":\"token-2\"") && js.contains("\"uid\":\"2\""));
        // The same action under NewsPlugin also returns the user's second name as nickname.
        js = page.exec("NewsPlugin", "getTokenAndDevice", "[]");
        assertTrue(js, js.contains("\"nickname\":\"Alice\""));
        js = page.exec("AppPlugin", "getVerName", "[]");
        assertTrue(js, js.contains("true,0,[\"1.0\"]"));
    }

    /** Once a city is chosen in the city picker, the page's current city is that city. */
    @Test
    public void currentCityIsTheChosenOne() throws Exception {
        // Picks a city through the real picker screen so that getCurrentCity reads what that
        // screen stored.
        AllChannelActivity picker = Robolectric.buildActivity(AllChannelActivity.class).setup().get();
        ListView cities = picker.findViewById(R.id.cityListview);
        // Waits until both the adapter and the laid-out list hold four rows, because the click
        // below needs the row view to exist.
        TestApp.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 4 && cities.getChildCount() == 4);
        TestApp.settle(); // the picker's own city check
        // Clicks the second row and confirms the dialog that follows; the chosen city is then
        // expected to have id 102.
        cities.getChildAt(1).findViewById(R.id.linear_citylist).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String js = new BridgeSupport().exec("AppPlugin", "getCurrentCity", "[]");
        // The backslash-escaped quotes show that the city info comes back as a JSON string nested
        // inside the answer.
        assertTrue(js, js.contains("currentCityInfo\\\":{\\\"id\\\":\\\"102\\\""));
    }

    /** Logged out, asking for the token (or the login screen) opens the login screen; the token comes back empty. */
    @Test
    public void loggedOutTokenRequestOpensLogin() {
        NMApplicationContext.getInstance().setCurrentUser(null);
        BridgeSupport page = new BridgeSupport();
        // Logged out, the token answer is an empty string and the login screen opens in the same
        // call.
        assertTrue(page.exec("AppPlugin", "getTokenAndDevice", "[]").contains(",true,0,[\"\"]"));
        assertEquals(LoginActivity.class.getName(), page.nextStarted().getComponent().getClassName());
        page.exec("UserPlugin", "openLoginUI", "[]");
        assertEquals(LoginActivity.class.getName(), page.nextStarted().getComponent().getClassName());
    }

    /** SNS sign-in logs the account in on the server, tells the page and, with no phone bound, asks for one. */
    @Test
    public void snsLoginSignsInAndAsksForPhone() throws Exception {
        NMApplicationContext.getInstance().setCurrentUser(null);
        BridgeSupport page = new BridgeSupport();
        page.exec("AppPlugin", "snsAuthLogin", "[{\"type\":\"1\"}]");
        TestApp.waitFor(() -> {
            // Each poll advances the main looper by 500 ms, so delayed steps of the sign-in run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "登录成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
        });
        assertNotNull(NMApplicationContext.getInstance().getCurrentUser());
        // The sign-in type passed by the page is kept in the "snstype" preference.
        assertEquals("1", SharedPreferencesUtil.getString(app, "snstype", ""));
        // The phone-binding screen opens only after a further delay, so the looper is advanced two
        // seconds before reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BindingPhoneActivity.class.getName(), page.nextStarted().getComponent().getClassName());
    }

    /** The page saves the logged-in user (kept for the next start's auto-login), reads it back, then logs out. */
    @Test
    public void saveUserThenLogout() {
        BridgeSupport page = new BridgeSupport();
        // userdata is a JSON string inside the argument object; its token becomes the current
        // user's, and its pwd is kept in the "pwd" preference.
        String js = page.exec("UserPlugin", "saveCurrentUser",
                "[{\"userdata\":\"{\\\"id\\\":\\\"2\\\",\\\"token\\\":\\\"token-2\\\",\\\"username\\\":\\\"61234567\\\",\\\"pwd\\\":\\\"secret\\\",\\\"countrycode\\\":\\\"852\\\",\\\"nickname\\\":\\\"Alice\\\"}\"}]");
        assertTrue(js, js.contains(",true,0,"));
        assertEquals("token-2", NMApplicationContext.getInstance().getCurrentUser().getToken());
        assertEquals("secret", SharedPreferencesUtil.getString(app, "pwd", ""));
        js = page.exec("UserPlugin", "getCurrentUser", "[]");
        // getCurrentUser returns the user as an escaped JSON string.
        assertTrue(js, js.contains("\\\"nickname\\\":\\\"Alice\\\""));

        // Saving an object with no userdata logs the user out.
        js = page.exec("UserPlugin", "saveCurrentUser", "[{}]");
        assertTrue(js, js.contains(",true,0,"));
        assertNull(NMApplicationContext.getInstance().getCurrentUser());
    }

    /** Exit closes the page's screen (count screens) and, logged out, forgets the stored login. */
    @Test
    public void exitClosesScreensAndForgetsLogin() {
        NMApplicationContext.getInstance().setCurrentUser(null);
        SharedPreferencesUtil.putString(app, "username", "61234567");
        // Two stacked pages, so "count" 1 can be shown to close only the top one.
        BridgeSupport below = new BridgeSupport();
        BridgeSupport page = new BridgeSupport();
        assertTrue(page.exec("AppPlugin", "exitApp", "[{\"count\":\"1\"}]").contains(",true,0,"));
        assertTrue(page.screen.isFinishing());
        assertTrue(!below.screen.isFinishing());
        // Logged out, exit clears the stored "username" preference.
        assertEquals("", SharedPreferencesUtil.getString(app, "username", ""));
    }
}

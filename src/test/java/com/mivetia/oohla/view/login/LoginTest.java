/*
 * Drives the phone sign-in, new-account nickname and phone-binding screens under Robolectric
 * against AppServer, whose JSON collections "codes" and "users" the tests read to get the SMS code
 * a screen asked for and to check what the server stored. Each test builds an activity, fills its
 * EditTexts with type, clicks, then polls with TestApp.waitFor until the asynchronous server
 * answer has arrived. setUp starts the app and resets NimServer; tearDown settles pending calls so
 * their answers do not land in the next test. The shared state is the NMApplicationContext
 * singleton's current user, which the login screen sets and which signIn sets directly.
 */
package com.mivetia.oohla.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.StatusCode;
import com.oohla.newworld.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The Application from TestApp.start, used to read SharedPreferences and to re-run
     * NMApplicationContext.init.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // Resets NimServer before each test, so the LOGINED status checked later comes from this
        // test's sign-in.
        NimServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** An SMS code, then sign-in with it: the user is current, stored and in the IM; a wrong code is refused. */
    @Test
    public void signInWithPhoneAndCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        type(login, R.id.login_phone, "2125550147");
        login.findViewById(R.id.login_get_code).performClick();
        // Codes are keyed as country code, dash, number ("1-2125550147"); the request is
        // asynchronous, so the test polls until the key appears.
        TestApp.waitFor(() -> AppServer.object("codes").has("1-2125550147"));
        String code = AppServer.object("codes").getString("1-2125550147");

        // Picks a code that cannot match the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        type(login, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_submit).performClick();
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("驗證碼輸入錯誤", ShadowToast.getTextOfLatestToast());
        // A refused code must leave nobody signed in.
        assertNull(NMApplicationContext.getInstance().getCurrentUser());

        type(login, R.id.login_code, code);
        login.findViewById(R.id.login_submit).performClick();
        // A successful sign-in finishes the login screen; waiting on that makes sure the current
        // user is set before it is read.
        TestApp.waitFor(login::isFinishing);
        User user = NMApplicationContext.getInstance().getCurrentUser();
        assertEquals("2", user.getServerId());
        assertEquals("Bob", user.getSecondName());
        // The token is nested twice: getUserToString yields JSON whose "userdata" field is itself
        // a JSON string, so it is parsed a second time to reach "token".
        assertEquals("token-2", new JSONObject(new JSONObject(user.getUserToString()).getString("userdata")).getString("token"));
        assertEquals("2125550147", SharedPreferencesUtil.getString(app, "username", ""));
        // Re-running init reloads the context; the user still being there shows it was stored, not
        // only held in memory.
        NMApplicationContext.getInstance().init(app);
        assertEquals("kept across starts", "2", NMApplicationContext.getInstance().getCurrentUser().getServerId());
        TestApp.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // No started activity means no nickname screen was opened for an account that already
        // exists.
        assertNull("an account that exists is complete", shadowOf(login).getNextStartedActivity());
        // The used code is removed from "codes", so it cannot sign in a second time.
        assertFalse("the code is used up", AppServer.object("codes").has("1-2125550147"));
    }

    /** A number the server does not know becomes a new account, which gets its nickname first. */
    @Test
    public void newUserSetsNickname() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        type(login, R.id.login_phone, "3105550199");
        login.findViewById(R.id.login_get_code).performClick();
        TestApp.waitFor(() -> AppServer.object("codes").has("1-3105550199"));
        type(login, R.id.login_code, AppServer.object("codes").getString("1-3105550199"));
        login.findViewById(R.id.login_submit).performClick();
        TestApp.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // An unknown number routes to PerfectActivity to set the nickname.
        assertEquals(PerfectActivity.class.getName(), next.getComponent().getClassName());
        // The new account's id is kept to look up its server record after the nickname is saved.
        String id = NMApplicationContext.getInstance().getCurrentUser().getServerId();

        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class, next).setup().get();
        // The empty-nickname check runs before any server call, so its toast is read at once
        // without waiting.
        perfect.findViewById(R.id.perfect_submit).performClick();
        assertEquals("暱稱不能為空", ShadowToast.getTextOfLatestToast());
        type(perfect, R.id.perfect_nickname, "小新");
        perfect.findViewById(R.id.perfect_submit).performClick();
        TestApp.waitFor(perfect::isFinishing);
        assertEquals("小新", serverUser(id).getString("nickname"));
        assertEquals("小新", NMApplicationContext.getInstance().getCurrentUser().getSecondName());
        // After the nickname is saved, the "isregist" preference reads "0".
        assertEquals("0", SharedPreferencesUtil.getString(app, "isregist", ""));
    }

    /** A signed-in account without a number binds one of the country picked in ChooseCountryActivity. */
    @Test
    public void bindPhoneWithCountry() throws Exception {
        // Signs in account 3 directly, with no phone number, skipping the login screen.
        signIn("3");
        BindingPhoneActivity binding = Robolectric.buildActivity(BindingPhoneActivity.class, new Intent()).setup().get();
        binding.findViewById(R.id.get_verification_code).performClick();
        assertEquals("an empty number is refused", "手机号不能为空", ShadowToast.getTextOfLatestToast());
        // The bind button stays disabled until code and password are filled; it is enabled again
        // after typing further down.
        assertFalse(binding.findViewById(R.id.btn_binding).isEnabled());

        binding.findViewById(R.id.tvPhoneAre).performClick();
        Intent pick = shadowOf(binding).getNextStartedActivity();
        // The country picker is opened with the currently chosen country as its "country" extra.
        assertEquals("美国", pick.getStringExtra("country"));
        ChooseCountryActivity chooser = Robolectric.buildActivity(ChooseCountryActivity.class, pick).setup().get();
        ListView list = chooser.findViewById(R.id.location_list);
        // The country list is filled asynchronously, so the test waits for its adapter.
        TestApp.waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        // Robolectric does not deliver a result between separately built activities, so the
        // chooser's result intent is handed back to the binding screen by hand.
        shadowOf(binding).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("+852", ((TextView) binding.findViewById(R.id.tvPhoneAre)).getText().toString());

        type(binding, R.id.etPhone, "98765432");
        binding.findViewById(R.id.get_verification_code).performClick();
        // The code key now carries 852, the area code picked from the first row.
        TestApp.waitFor(() -> AppServer.object("codes").has("852-98765432"));
        type(binding, R.id.verification_code, AppServer.object("codes").getString("852-98765432"));
        type(binding, R.id.passwordEidt, "secret");
        assertTrue(binding.findViewById(R.id.btn_binding).isEnabled());
        binding.findViewById(R.id.btn_binding).performClick();
        TestApp.waitFor(binding::isFinishing);
        // The server's record for account 3 now holds the bound number and its country code.
        JSONObject user = serverUser("3");
        assertEquals("98765432", user.getString("username"));
        assertEquals("852", user.getString("countrycode"));
        assertEquals("98765432", NMApplicationContext.getInstance().getCurrentUser().getUserName());
    }

    /** A number of another account is refused, so is a wrong code. */
    @Test
    public void bindPhoneRefusals() throws Exception {
        signIn("3");
        BindingPhoneActivity binding = Robolectric.buildActivity(BindingPhoneActivity.class, new Intent()).setup().get();
        type(binding, R.id.etPhone, "2125550147");
        binding.findViewById(R.id.get_verification_code).performClick();
        // This number already belongs to another account; the server's refusal shows up as an
        // alert dialog, so the test polls its message.
        TestApp.waitFor(() -> binding.getString(R.string.number_has_registered).equals(alertMessage()));

        type(binding, R.id.etPhone, "2125550148");
        // "123" never matches an issued code, so binding must be refused.
        type(binding, R.id.verification_code, "123");
        type(binding, R.id.passwordEidt, "secret");
        binding.findViewById(R.id.btn_binding).performClick();
        TestApp.waitFor(() -> "驗證碼輸入錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(binding.isFinishing());
        // A refused bind leaves account 3 with no "username" on the server.
        assertFalse(serverUser("3").has("username"));
    }

    /**
     * Returns null while no alert has been shown, so polling comparisons never fail on a missing
     * dialog.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Puts a User with only an id and the token "token-" plus that id into the context, without
     * any server call.
     */
    private static void signIn(String id) {
        User user = new User();
        user.setServerId(id);
        user.setToken("token-" + id);
        NMApplicationContext.getInstance().setCurrentUser(user);
    }

    /**
     * Replaces the whole text of the view with that id; the view must be an EditText or the cast
     * throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The server stand-in's user of that id. */
    private static JSONObject serverUser(String id) throws Exception {
        // Scans AppServer's "users" array linearly for a matching "id" and returns null when there
        // is none.
        for (int i = 0; i < AppServer.array("users").length(); i++) {
            JSONObject user = AppServer.array("users").getJSONObject(i);
            if (user.getString("id").equals(id)) return user;
        }
        return null;
    }
}

/*
 * Robolectric tests of the main screen's behaviour around the shell. They cover the config and
 * start-up ad fetched at start, the unread-message dot fed by the fake IM server, the publish
 * button's sign-in gate, push and deep-link routing, sending the push client id, the double-back
 * exit and the debug server picker. Tests that trigger System.exit install a SecurityManager that
 * records the exit and refuses it. The previous manager is always restored in finally. Every test
 * ends with settle so that the screen's server calls do not answer into a later test. started
 * drains an activity's started-activity queue, so it is also used to discard launches a test does
 * not care about.
 */
package com.mivetia.oohla.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.content.Context;
import android.os.Message;
import android.view.View;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.recording.UpdateDialogActivity;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.jpush.JpushDetailActivity;
import com.mivetia.oohla.view.home.activity.PublishInfoActivity;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.igexin.sdk.PushManager;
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

import java.security.Permission;
import java.util.concurrent.atomic.AtomicBoolean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        settle();
    }

    /** Lets the screens' server calls finish here, so that none answers into the next test. */
    public static void settle() throws Exception {
        TestApp.settle();
    }

    /**
     * This pops every queued started activity, in order, and returns their class names; it returns
     * an empty list if none were started, and the queue is left empty.
     */
    private static List<String> started(android.app.Activity activity) {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    private void signIn() throws Exception {
        User user = new User();
        // The user is filled from the first entry of the test server's "users" array, so the
        // server data decides the user's id and token.
        user.getDataFromJsonObject(AppServer.array("users").getJSONObject(0));
        NMApplicationContext.getInstance().setCurrentUser(user);
    }

    /** The start fetches the server config into the app context and the shop fields. */
    @Test
    public void startFetchesServerConfig() throws Exception {
        // The server's exchange_url is changed so that a value fetched at start can be told apart
        // from a default.
        AppServer.object("config").put("exchange_url", "http://127.0.0.1:18765/shop/exchange2");
        Robolectric.buildActivity(MainActivity.class).setup();
        // A non-null configuration mode marks the end of the config fetch; only after that are the
        // shop fields set.
        TestApp.waitFor(() -> NMApplicationContext.getInstance().getConfigurationMode() != null);
        assertEquals("http://127.0.0.1:18765/shop/exchange2", OohlaApplication.getInstance().exchange_url);
        assertEquals("1", OohlaApplication.getInstance().load_shop);
        assertEquals("http://127.0.0.1:18765/shop/config", OohlaApplication.getInstance().shop_config_url);
    }

    /** The start prefetches the start-up ad queue for the home page. */
    @Test
    public void startPrefetchesStartupAds() throws Exception {
        // The server's "showlong" for loading ad "17" is set to 8, which the prefetch has to copy
        // into the "Showlong" preference.
        AppServer.object("ads").getJSONObject("loading").getJSONObject("17").put("showlong", "8");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The "fundAd" preference becomes "1" when the ad prefetch has stored its results.
        TestApp.waitFor(() -> "1".equals(SharedPreferencesUtil.getString(app, "fundAd", "")));
        assertEquals("8", SharedPreferencesUtil.getString(app, "Showlong", ""));
    }

    /** The message tab gets its dot while an IM message is unread, and loses it once read. */
    @Test
    public void messageTabShowsUnreadDot() throws Exception {
        signIn();
        // The fake IM server is reset, then the client is started as fm-1 and the looper idled so
        // that the login completes before the screen registers its listeners.
        NimServer.reset();
        NIMClient.init(app, new LoginInfo("fm-1", "token"), new SDKOptions());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton message = main.findViewById(R.id.message);
        assertEquals(R.drawable.tebbar_mains_message, iconOf(message));
        // A P2P message from fm-2 to fm-1 adds one unread message, which should switch the tab to
        // the dot icon.
        NimServer.deliver("fm-2", "fm-1", SessionTypeEnum.P2P, "hello");
        TestApp.waitFor(() -> iconOf(message) == R.drawable.tebbar_mains_message_dot);
        // Clearing fm-2's unread count brings the total back to zero, so the plain icon returns.
        NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class).clearUnreadCount("fm-2", SessionTypeEnum.P2P);
        TestApp.waitFor(() -> iconOf(message) == R.drawable.tebbar_mains_message);
    }

    private static int iconOf(RadioButton button) {
        // Index 1 of the relative compound drawables is the top drawable; its source resource id
        // tells which tab icon is shown.
        Drawable top = button.getCompoundDrawablesRelative()[1];
        return shadowOf(top).getCreatedFromResId();
    }

    /** The publish button asks for a sign-in first, then opens the composer for no circle. */
    @Test
    public void publishButtonNeedsSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This discards the activities started during setup, so the next read sees only the one
        // the click starts.
        started(main);
        main.findViewById(R.id.publish_info_lin).performClick();
        // With no current user the click starts login instead of the composer.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn();
        main.findViewById(R.id.publish_info_lin).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishInfoActivity.class.getName(), publish.getComponent().getClassName());
        // An empty id and name with scope "0" is how the composer is opened without a circle.
        assertEquals("", publish.getStringExtra("id"));
        assertEquals("", publish.getStringExtra("name"));
        assertEquals("0", publish.getStringExtra("content_scope"));
    }

    /** A push opened while the app is in the background goes through the main screen to its detail. */
    @Test
    public void pushOpensDetailThroughMain() throws Exception {
        // The push handler is made once per process; this test's application must own it.
        java.lang.reflect.Field handler = OohlaApplication.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // The field is static, so set(null, null) clears it and the onCreate below creates a new
        // handler for this application.
        handler.set(null, null);
        app.onCreate();
        JSONObject payload = new JSONObject().put("id", "12").put("url", "http://127.0.0.1:18765/n/12")
                .put("type", 3).put("pid", "7").put("areaId", "852");
        // Message what 0 carries the push payload to the application's handler; the looper is
        // idled so the handler runs.
        OohlaApplication.sendMessage(Message.obtain(null, 0, payload));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // In this route the application starts the main screen first, carrying the push in its
        // intent.
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent detail = null;
        Intent next;
        // The main screen may start several activities, so the loop keeps the last
        // JpushDetailActivity intent among them.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(JpushDetailActivity.class.getName())) detail = next;
        }
        assertNotNull(detail);
        // Each payload key maps to a detail extra: type to param_type, id to param_id, pid to
        // param_app_id, areaId to param_area_id and url to param_url.
        assertEquals(3, detail.getIntExtra("param_type", -1));
        assertEquals("12", detail.getStringExtra("param_id"));
        assertEquals("7", detail.getStringExtra("param_app_id"));
        assertEquals("852", detail.getStringExtra("param_area_id"));
        assertEquals("http://127.0.0.1:18765/n/12", detail.getStringExtra("param_url"));
    }

    /** A restored deep-link scene opens the main screen. */
    @Test
    public void deepLinkOpensMain() {
        // A scene with the path "/audio" and no parameters is enough for the deep-link handler to
        // start the main screen.
        MobLink.restoreScene(new Scene("/audio", new HashMap<>()));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The start hands the push client id to the server for the signed-in user. */
    @Test
    public void startSendsPushClientId() throws Exception {
        signIn();
        // The push SDK has to report a client id before the main screen starts; otherwise there
        // would be nothing to send.
        String cid = PushManager.getInstance().getClientid(app);
        assertNotNull(cid);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test server keys the received ids by client id, and the entry stores the signed-in
        // user's id as "uid".
        TestApp.waitFor(() -> AppServer.object("pushids").has(cid));
        assertEquals("1", AppServer.object("pushids").getJSONObject(cid).getString("uid"));
    }

    /** The first back shows the toast and arms the exit. */
    @Test
    public void firstBackWarnsBeforeExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isExit);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After the first back isExit is true, which is what lets a second back leave within the
        // window.
        assertTrue(main.isExit);
        assertEquals(app.getString(R.string.back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** At log level debug the server picker switches servers: the index is saved, versions cleaned and the stored user cleared before the exit. */
    @Test
    public void debugServerSwitch() throws Exception {
        signIn();
        // An advertise version of "5" is stored, so the reset to "0" after the switch can be seen.
        Config.saveAdvertiseVersion(app, "5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View picker = main.findViewById(R.id.changeServerTV);
        assertEquals(View.VISIBLE, picker.getVisibility());
        picker.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 is a different server from the current index 0, so confirming it takes the
        // switching branch.
        shadowOf(dialog).clickOnItem(1);

        AtomicBoolean exited = new AtomicBoolean();
        // Confirming a switch ends with System.exit, so the exit is caught here instead of
        // stopping the test JVM.
        SecurityManager previous = guardExit(exited);
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestApp.waitFor(exited::get);
        } finally {
            // The previous manager is restored even if the wait fails, so later tests run without
            // the exit guard.
            System.setSecurityManager(previous);
        }
        // After the switch the server index is 1, the advertise version is reset to "0" and the
        // "user" preferences are empty.
        assertEquals(1, Config.getServerPathIndex(app));
        assertEquals("0", Config.getAdvertiseVersion(app));
        assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /** The home page finds a newer app version on the server and opens the update prompt. */
    @Test
    public void newerVersionOpensUpdatePrompt() throws Exception {
        // The players already run (their start is tested elsewhere), so the screen binds none.
        com.mivetia.oohla.view.audio.AppCache.init(app);
        // A play service is put into AppCache, so the screen takes the already-running path and
        // binds nothing.
        com.mivetia.oohla.view.audio.AppCache.setPlayService(Robolectric.setupService(com.mivetia.oohla.view.audio.service.PlayService.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each poll idles the looper for 500 ms; started() drains the queue on every call, so each
        // poll checks only the activities started since the last one.
        TestApp.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return started(main).contains(UpdateDialogActivity.class.getName());
        });
    }

    /** System.exit is refused (and noted) so that the test JVM stays; returns the previous manager. */
    private static SecurityManager guardExit(AtomicBoolean exited) {
        // The current manager is returned so that the caller can put it back in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited.set(true);
                throw new SecurityException("the test JVM stays");
            }
        });
        return previous;
    }

    /** Confirming the server already in use only says so; nothing is cleared. */
    @Test
    public void sameServerIsKept() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.changeServerTV).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // No other item is picked, so confirming keeps index 0 and takes the branch that only
        // shows a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The toast has to begin with the fixed message prefix for the current server; the index
        // and the stored user stay unchanged.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前服务器地址已经是"));
        assertEquals(0, Config.getServerPathIndex(app));
        assertFalse(app.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /** A second back within the window closes the screen and ends the process. */
    @Test
    public void secondBackExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back arms the exit, so the second one below takes the exit branch.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AtomicBoolean exited = new AtomicBoolean();
        SecurityManager previous = guardExit(exited);
        try {
            // The guarded System.exit throws a SecurityException out of onKeyDown; it is expected
            // here and is swallowed.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(exited.get());
        // The screen is finished before the exit, so both effects are checked.
        assertTrue(main.isFinishing());
    }

    /** After leaving by the home key a push opens its detail directly. */
    @Test
    public void pushAfterHomeKeyOpensDetailDirectly() throws Exception {
        java.lang.reflect.Field handler = OohlaApplication.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(null, null);
        app.onCreate();
        // With the exit-by-home flag set, message what 1 makes the handler start the detail itself
        // without going through the main screen.
        OohlaApplication.getInstance().setExitByHomeKey(true);
        OohlaApplication.sendMessage(Message.obtain(null, 1, new JSONObject().put("id", "12").put("type", 3)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(JpushDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("param_id"));
    }
}

package com.mivetia.oohla.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.mivetia.oohla.OohlaApplication;
import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        user.getDataFromJsonObject(AppServer.array("users").getJSONObject(0));
        NMApplicationContext.getInstance().setCurrentUser(user);
    }

    /** S5: the start fetches the server config into the app context and the shop fields. */
    @Test
    public void startFetchesServerConfig() throws Exception {
        AppServer.object("config").put("exchange_url", "http://127.0.0.1:18765/shop/exchange2");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> NMApplicationContext.getInstance().getConfigurationMode() != null);
        assertEquals("http://127.0.0.1:18765/shop/exchange2", OohlaApplication.getInstance().exchange_url);
        assertEquals("1", OohlaApplication.getInstance().load_shop);
        assertEquals("http://127.0.0.1:18765/shop/config", OohlaApplication.getInstance().shop_config_url);
    }

    /** S6: the message tab gets its dot when an IM message comes in unread. */
    @Test
    public void messageTabShowsUnreadDot() throws Exception {
        signIn();
        NimServer.reset();
        NIMClient.init(app, new LoginInfo("fm-1", "token"), new SDKOptions());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton message = main.findViewById(R.id.message);
        assertEquals(R.drawable.tebbar_mains_message, iconOf(message));
        NimServer.deliver("fm-2", "fm-1", SessionTypeEnum.P2P, "hello");
        TestApp.waitFor(() -> iconOf(message) == R.drawable.tebbar_mains_message_dot);
    }

    private static int iconOf(RadioButton button) {
        Drawable top = button.getCompoundDrawablesRelative()[1];
        return shadowOf(top).getCreatedFromResId();
    }

    /** S7: the publish button asks for a sign-in first, then opens the composer for no circle. */
    @Test
    public void publishButtonNeedsSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        started(main);
        main.findViewById(R.id.publish_info_lin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn();
        main.findViewById(R.id.publish_info_lin).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishInfoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("", publish.getStringExtra("id"));
        assertEquals("", publish.getStringExtra("name"));
        assertEquals("0", publish.getStringExtra("content_scope"));
    }

    /** S8: a push opened while the app is in the background goes through the main screen to its detail. */
    @Test
    public void pushOpensDetailThroughMain() throws Exception {
        // The push handler is made once per process; this test's application must own it.
        java.lang.reflect.Field handler = OohlaApplication.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(null, null);
        app.onCreate();
        JSONObject payload = new JSONObject().put("id", "12").put("url", "http://127.0.0.1:18765/n/12")
                .put("type", 3).put("pid", "7").put("areaId", "852");
        OohlaApplication.sendMessage(Message.obtain(null, 0, payload));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent detail = null;
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(JpushDetailActivity.class.getName())) detail = next;
        }
        assertNotNull(detail);
        assertEquals(3, detail.getIntExtra("param_type", -1));
        assertEquals("12", detail.getStringExtra("param_id"));
        assertEquals("7", detail.getStringExtra("param_app_id"));
        assertEquals("852", detail.getStringExtra("param_area_id"));
        assertEquals("http://127.0.0.1:18765/n/12", detail.getStringExtra("param_url"));
    }

    /** S9: a restored deep-link scene opens the main screen. */
    @Test
    public void deepLinkOpensMain() {
        MobLink.restoreScene(new Scene("/audio", new HashMap<>()));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** S10: the start hands the push client id to the server for the signed-in user. */
    @Test
    public void startSendsPushClientId() throws Exception {
        signIn();
        String cid = PushManager.getInstance().getClientid(app);
        assertNotNull(cid);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> AppServer.object("pushids").has(cid));
        assertEquals("1", AppServer.object("pushids").getJSONObject(cid).getString("uid"));
    }

    /** S12: the first back shows the toast and arms the exit. */
    @Test
    public void firstBackWarnsBeforeExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isExit);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isExit);
        assertEquals(app.getString(R.string.back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}

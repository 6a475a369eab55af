/*
 * Test helper that opens a real web screen under Robolectric and calls its native plug-ins by
 * service and action name, the way page script does. The constructor builds the activity and
 * clears any start requests queued during setup. It then takes the bridge object the web view
 * registered. exec sends one call, runs the main looper, and returns the page's last evaluated
 * script only if it is this call's callback. nextStarted pops the screens the page opened, and
 * login sets a known current user for the session tests.
 */
package com.mivetia.oohla.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.view.web_view.CommonWebActivity;
import com.oohla.newworld.R;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.engine.SystemWebView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test support: a page on the web screen that hosts it, calling the plug-ins through the bridge. */
class BridgeSupport {

    final Activity screen;
    final SystemWebView webView;
    private final CordovaBridge bridge;
    /**
     * Per-page counter that makes each exec callback id unique.
     */
    private int calls;

    /** A page on the common web screen, opened as openWebFrameUI type 2 opens it. */
    BridgeSupport() {
        this(CommonWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("id", "1").putExtra("type", "2").putExtra("url", "Home"));
    }

    /**
     * setup() takes the activity through creation and resume, so the web view and its registered
     * bridge exist before they are read below.
     */
    BridgeSupport(Class<? extends Activity> type, Intent intent) {
        screen = Robolectric.buildActivity(type, intent).setup().get();
        webView = screen.findViewById(R.id.webView);
        // Empty body on purpose: each loop pass pops one queued start, so nextStarted later
        // returns only screens the page itself opened.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screen's own start-up requests (permissions) are not the page's
        }
        bridge = (CordovaBridge) shadowOf(webView).getJavascriptInterface(CordovaBridge.JS_NAME);
    }

    /** Calls service.action(args) and returns what the page's callback got (null when nothing came back). */
    String exec(String service, String action, String argsJson) {
        // For example, the second call on a page with service "NewsPlugin" gets the id
        // "NewsPlugin1".
        String id = service + (calls++);
        bridge.exec(service, action, id, argsJson);
        // Runs tasks the plug-in posted to the main thread, so a reply posted there has been
        // evaluated before it is read.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Returns null when the last script belongs to an earlier call or to no call, so an answer
        // left over from a previous call is never taken for this one.
        return js != null && js.startsWith("cordova.callbackFromNative(\"" + id + "\",") ? js : null;
    }

    /** The next screen this page opened. */
    Intent nextStarted() {
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Makes a logged-in user whose server id "2", token "token-2" and second name "Alice" are what
     * the session tests expect as uid, token and nickname.
     */
    static User login() {
        User user = new User();
        user.setServerId("2");
        user.setToken("token-2");
        user.setUserName("852-61234567");
        user.setSecondName("Alice");
        NMApplicationContext.getInstance().setCurrentUser(user);
        return user;
    }
}

/*
 * Robolectric tests of the Me tab. Each test starts the app through TestApp, builds MainActivity,
 * checks the Me button in the bottom radio group and finds the MeFragment's Cordova web view. From
 * there the tests drive the page through the CordovaBridge JavaScript interface, the way page
 * script calls plug-ins. Results are read from the shadow web view, the started-activity queue,
 * the latest toast and the objects AppServer stores. After every UI action the main looper is
 * idled before asserting, because the fragment's work is posted there.
 */
package com.mivetia.oohla.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.ZXingCode.ScanActivity;
import com.mivetia.oohla.view.ZXingCode.ScanCallback;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.oohla.android.common.intent.IntentObjectPool;
import com.mivetia.oohla.view.activity.MainActivity;
import com.oohla.newworld.R;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The returned Application supplies the package manager used to build the launch intent
        // and the broadcast sender used below.
        app = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The "Me" tab shows its page, which reaches the plug-ins, and is refreshed when a login is announced. */
    @Test
    public void meTabShowsItsPage() {
        // The activity is built from the package's launch intent, as a launcher would start it.
        // setup() takes it through create, start and resume and makes it visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ((RadioGroup) main.findViewById(R.id.rb_me).getParent()).check(R.id.rb_me);
        // Checking the Me button through its parent RadioGroup fires the group's change listener.
        // Idling lets the posted work run, including showing the fragment, before the fragment
        // list is read.
        ShadowLooper.idleMainLooper();
        // Stays null unless a MeFragment is among the attached fragments; if several match, the
        // loop keeps the last one.
        SystemWebView webView = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) webView = f.getView().findViewById(R.id.webView);
        }
        // The last URL loaded is a JavaScript call to viewWillAppear with the argument '2', so the
        // page has been told it appeared.
        assertEquals("javascript:viewWillAppear('2')", shadowOf(webView).getLastLoadedUrl());

        // The bridge is the object the Cordova engine registered under CordovaBridge.JS_NAME;
        // calling exec on it does what page script does when it calls a plug-in.
        CordovaBridge bridge = (CordovaBridge) shadowOf(webView).getJavascriptInterface(CordovaBridge.JS_NAME);
        // The arguments are the service, the action, the callback id and a JSON argument array.
        // The callback id AppPlugin1 comes back in the answer checked below.
        bridge.exec("AppPlugin", "getVerName", "AppPlugin1", "[]");
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        // A successful result comes back as evaluated JavaScript that calls
        // cordova.callbackFromNative with the callback id and true. The version value itself is
        // not checked, and the answer is the failure message.
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"AppPlugin1\",true,"));

        // Loading another page first gives the next check its meaning: the last loaded URL can
        // only return to viewWillAppear if the broadcast causes a refresh.
        webView.loadUrl("file:///android_asset/VideoPage/index.html");
        // The login announcement is an app-wide broadcast with action com.mivetia.oohlaweb and the
        // message extra snsAuthLogin.
        app.sendBroadcast(new Intent("com.mivetia.oohlaweb").putExtra("message", "snsAuthLogin"));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:viewWillAppear('2')", shadowOf(webView).getLastLoadedUrl());
    }

    /** A login code scanned from the Me page is approved for the signed-in user (an expired one is refused). */
    @Test
    public void scannedLoginCodeIsApproved() throws Exception {
        // User 2 is signed in before MainActivity is built, so the code approved below must carry
        // uid 2.
        AudioTestSupport.signIn("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rb_me).getParent()).check(R.id.rb_me);
        ShadowLooper.idleMainLooper();
        SystemWebView webView = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) webView = f.getView().findViewById(R.id.webView);
        }
        CordovaBridge bridge = (CordovaBridge) shadowOf(webView).getJavascriptInterface(CordovaBridge.JS_NAME);
        bridge.exec("AppPlugin", "openQrcodeUI", "AppPlugin1", "[]");
        // getNextStartedActivity pops the queue of started intents, so any intents started before
        // the ScanActivity one are discarded by the loop.
        Intent scan = shadowOf(main).getNextStartedActivity();
        while (!ScanActivity.class.getName().equals(scan.getComponent().getClassName())) scan = shadowOf(main).getNextStartedActivity();
        // The scan screen's callback travels as an object held in IntentObjectPool under the key
        // "callback", so the test can call it directly instead of building ScanActivity.
        ScanCallback callback = (ScanCallback) IntentObjectPool.getObjectExtra(scan, "callback", null);
        callback.scanSuccess("qr-waiting-1");
        ShadowLooper.idleMainLooper();
        // String.valueOf turns a missing entry into "null", so the condition stays false, rather
        // than throwing, until the server has stored the entry with uid 2.
        TestApp.waitFor(() -> String.valueOf(AppServer.object("qrlogins").optJSONObject("qr-waiting-1")).contains("\"uid\":\"2\""));
        assertEquals("allowed", AppServer.object("qrlogins").getJSONObject("qr-waiting-1").getString("status"));

        // A second scan on the same callback exercises the refusal path: this code must end in the
        // expired-code toast instead of an approval.
        callback.scanSuccess("qr-expired-1");
        ShadowLooper.idleMainLooper();
        TestApp.waitFor(() -> "二维码已过期".equals(ShadowToast.getTextOfLatestToast()));
    }
}

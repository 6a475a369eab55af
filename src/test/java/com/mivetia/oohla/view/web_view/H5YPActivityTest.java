/*
 * Opens H5YPActivity with id, url, isEnabled and type extras. It checks the bundled page route
 * that gets loaded, the Cordova bridge's answer to an unknown plug-in, and both
 * openFileChooserCallBack overloads. The FileChooserParams overload starts the params' intent and
 * hands an OK result back as a Uri array. The accept-type overload hands a cancelled result back
 * as null.
 */
package com.mivetia.oohla.view.web_view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import com.mivetia.oohla.TestApp;
import com.oohla.newworld.R;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class H5YPActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /**
     * Every test opens the page with isEnabled "1" and type "3"; the id becomes the route's data
     * parameter and the url its fragment.
     */
    private H5YPActivity open(String url, String id) {
        Intent intent = new Intent(app, H5YPActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        intent.putExtra("isEnabled", "1");
        intent.putExtra("type", "3");
        return Robolectric.buildActivity(H5YPActivity.class, intent).setup().get();
    }

    /** The report page opens with its data, and its scripts reach the plug-ins through the bridge. */
    @Test
    public void pageOpensWithItsRouteAndBridge() {
        // The id a+b/42 arrives with + and / percent-encoded as %2B and %2F, so ids holding
        // reserved characters reach the page intact; type is appended after it.
        H5YPActivity page = open("Report", "a+b/42");
        SystemWebView webView = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/VideoPage/index.html#Report?data=a%2Bb%2F42&type=3",
                shadowOf(webView).getLastLoadedUrl());

        // Calls the bridge as page script would. An unknown service must still answer, with a
        // failure callback under the same callback id.
        CordovaBridge bridge = (CordovaBridge) shadowOf(webView).getJavascriptInterface(CordovaBridge.JS_NAME);
        bridge.exec("NoSuchPlugin", "getCurrentUser", "NoSuchPlugin0", "[]");
        // The bridge's answer is posted to the main looper, so the looper is idled before the last
        // evaluated script is read.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("cordova.callbackFromNative(\"NoSuchPlugin0\",false,"));
    }

    /** A file the page asks for is picked with the system's chooser and handed to the page; a cancelled pick answers null. */
    @Test
    public void pickedFileReachesThePage() {
        H5YPActivity page = open("PersonalData", "1");
        // A one-element array lets the lambda pass the delivered Uris out of the callback.
        Uri[][] received = new Uri[1][];
        // Minimal params whose createIntent gives the GET_CONTENT image intent the page is
        // expected to start.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        page.openFileChooserCallBack(uris -> received[0] = uris, params);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The OK result's data Uri comes back as a one-element array.
        assertArrayEquals(new Uri[]{picked}, received[0]);

        // Pre-filled with Uri.EMPTY, so the null assertion below proves the callback actually ran
        // with null.
        Uri[] single = new Uri[]{Uri.EMPTY};
        page.openFileChooserCallBack(uri -> single[0] = uri, "image/*");
        // A cancel with no result intent at all.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(single[0]);
    }
}

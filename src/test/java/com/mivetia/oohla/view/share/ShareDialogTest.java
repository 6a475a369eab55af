/*
 * Tests the share-and-report sheet opened on a CommonWebActivity showing audio item 201. openSheet
 * reaches the Cordova bridge registered on the page's SystemWebView and calls AppPlugin
 * shareAndReportUI as the page script would, then runs the main looper so the sheet dialog is
 * shown. Sharing starts an ACTION_SEND intent and raises the item's share count on AppServer;
 * report starts the login screen when nobody is signed in and the report page once a user is.
 * tearDown settles pending server calls.
 */
package com.mivetia.oohla.view.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.web_view.CommonWebActivity;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.oohla.newworld.R;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private Application app;
    private CommonWebActivity page;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // The page is opened for item 201, the same id the sheet's arguments carry.
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra("url", "audio-details").putExtra("id", "201");
        page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The page's share button, as its script calls AppPlugin shareAndReportUI. */
    private Dialog openSheet() {
        // The bridge is the JavaScript interface registered under CordovaBridge.JS_NAME; exec
        // takes service, action, callback id and a JSON array of arguments.
        CordovaBridge bridge = (CordovaBridge) shadowOf((SystemWebView) page.findViewById(R.id.webView)).getJavascriptInterface(CordovaBridge.JS_NAME);
        bridge.exec("AppPlugin", "shareAndReportUI", "AppPlugin1",
                "[{\"title\":\"早间新闻\",\"desc\":\"d\",\"img\":\"\",\"url\":\"http://share.example/a?id=201\",\"id\":\"201\"}]");
        // The sheet is shown through the main looper, so it is run before the latest dialog is
        // read.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Sharing to a channel hands the link to the system and counts the share of this item on the server. */
    @Test
    public void shareIsCounted() throws Exception {
        openSheet().findViewById(R.id.linear_wechat).performClick();
        // The share count is nested under "shares" by "1", "201" and "7"; the test waits until it
        // reads 3.
        TestApp.waitFor(() -> AppServer.object("shares").optJSONObject("1").optJSONObject("201").optInt("7") == 3);
        Intent send = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    /** Report opens the report page of this item, or the login first when logged out. */
    @Test
    public void reportOpensTheReportPage() {
        openSheet().findViewById(R.id.linear_report).performClick();
        // Nobody is signed in yet, so report starts the login screen instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        AudioTestSupport.signIn("6");
        // The sheet is opened again, because the first report click already dealt with the earlier
        // one.
        openSheet().findViewById(R.id.linear_report).performClick();
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(H5YPActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("201", report.getStringExtra("id"));
        // The report page gets the item's id and "Report" as its url extra.
        assertEquals("Report", report.getStringExtra("url"));
    }
}

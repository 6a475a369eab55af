/*
 * Opens the two web browser screens, passing their urls through IntentObjectPool, and reads the
 * address each one loads from the shadow of the Cordova SystemWebView. The feed browser test also
 * taps share and expects a ShareDialog to be showing. The first-run guide test expects the
 * agreement title to sit in a visible parent view.
 */
package com.mivetia.oohla.view.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.share.ShareDialog;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BrowsersTest {

    /**
     * Started fresh by TestApp for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /** A feed item's outside link opens in the browser, and its share button opens the share sheet. */
    @Test
    public void externalLinkOpensAndShares() {
        Intent intent = new Intent(app, WebBrowserActivity.class);
        IntentObjectPool.putStringExtra(intent, "url", "news.example/story?id=3");
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        SystemWebView webView = page.findViewById(R.id.webView);
        assertEquals("http://news.example/story?id=3/", shadowOf(webView).getLastLoadedUrl());

        // The share view opens the share sheet as the newest dialog, and it must be showing, not
        // only created.
        page.findViewById(R.id.wba_share_view).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The agreement link of the first-run guide opens the agreement under its title, over http. */
    @Test
    public void agreementOpensUnderItsTitle() {
        // Written out in full because the firststart package has its own WebBrowserActivity with
        // the same simple name.
        Intent intent = new Intent(app, com.mivetia.oohla.view.firststart.WebBrowserActivity.class);
        // The address goes under the xieyi_url key; although it is https, the assertion below
        // expects it loaded over http.
        IntentObjectPool.putStringExtra(intent, "xieyi_url", "https://policy.example/h5/privacy_policy_new.html");
        com.mivetia.oohla.view.firststart.WebBrowserActivity page = Robolectric.buildActivity(
                com.mivetia.oohla.view.firststart.WebBrowserActivity.class, intent).setup().get();
        SystemWebView webView = page.findViewById(R.id.webView);
        assertEquals("http://policy.example/h5/privacy_policy_new.html", shadowOf(webView).getLastLoadedUrl());
        ArrayList<View> titles = new ArrayList<>();
        // Collects every view in the window whose text contains the agreement title; exactly one
        // must match, and its parent must be visible.
        page.getWindow().getDecorView().findViewsWithText(titles, page.getString(R.string.publish_agreement), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        assertEquals(View.VISIBLE, ((View) titles.get(0).getParent()).getVisibility());
    }
}

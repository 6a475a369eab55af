/*
 * Tests web-hosted screens by reading the last script URL each one loads into its SystemWebView,
 * through Robolectric's shadow. Player tests mark audio "201" as playing before opening a page.
 * They then toggle playPause and idle the main looper so the state change reaches the page before
 * the check. Other tests answer a page's file chooser, refresh a user page through a broadcast,
 * and confirm that a destroyed comment page leaves no MsgReceiver registered. tearDown settles
 * pending server calls so they do not answer in the next test.
 */
package com.mivetia.oohla.view.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;


import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.oohla.newworld.R;

import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.puremvc.java.patterns.facade.Facade;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HostedPagesTest {

    /**
     * Application returned by AudioTestSupport.start; used as the context for intents and to send
     * and inspect broadcasts.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AudioTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** AppPlugin openWebFrameUI type 2: the plain extras url, id and type. */
    private CommonWebActivity openCommon(String url, String id) {
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra("url", url).putExtra("id", id).putExtra("type", "2");
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    /** The hosted page opens at its route, and the player's track and state reach it. */
    @Test
    public void commonPageFollowsThePlayer() throws Exception {
        // Audio 201 is marked as playing before the page opens, so the page's first script call
        // already names the track.
        AudioTestSupport.playing(app, "201");
        CommonWebActivity page = openCommon("PlayList", "7");
        SystemWebView webView = page.findViewById(R.id.webView);
        // The second argument is '1' while the track plays and '2' once it is paused, as the next
        // assertion shows.
        assertEquals("javascript:isListClick('201','1')", shadowOf(webView).getLastLoadedUrl());

        AppCache.getPlayService().playPause();
        // The player's change reaches the page through the main looper, so it is idled before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:isListClick('201','2')", shadowOf(webView).getLastLoadedUrl());
        // A pause and resume of the activity must not report the paused track as playing again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        assertEquals("a paused track stays paused on the page's return", "javascript:isListClick('201','2')", shadowOf(webView).getLastLoadedUrl());

        // This PureMVC notification, sent through the Facade, makes the page call
        // videoPauseButton.
        Facade.getInstance().sendNotification("com.mivetia.oohla.notification.SYSTEM_CLOSE_SCREEN");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:videoPauseButton()", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * A page's file input gets its answer: a cancelled choice answers null, so the page can ask again;
     * a gallery pick that has no file path answers its content address.
     */
    @Test
    public void commonPageFileChooserIsAnswered() {
        CommonWebActivity page = openCommon("PersonalData", "1");
        // The holder starts as a non-null array, so a null answer from the callback is
        // distinguishable from no answer at all.
        Uri[][] received = {new Uri[]{Uri.EMPTY}};
        page.openFileChooserCallBack(uris -> received[0] = uris, (android.webkit.WebChromeClient.FileChooserParams) null);
        // Cancelling the chooser dialog must still call the callback, with null.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertNull(received[0]);

        page.openFileChooserCallBack(uris -> received[0] = uris, (android.webkit.WebChromeClient.FileChooserParams) null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // The result is fed back to the intent just started, with a content URI that has no file
        // path, and the page must pass that URI through unchanged.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received[0][0]);
    }

    /** A user page tells its page to refresh when it comes back and when another screen asks. */
    @Test
    public void userPageIsRefreshed() {
        Intent intent = new Intent(app, UserWebActivity.class).putExtra("url", "MyRelease").putExtra("id", "3")
                .putExtra("countryCode", "86");
        UserWebActivity page = Robolectric.buildActivity(UserWebActivity.class, intent).setup().get();
        SystemWebView webView = page.findViewById(R.id.webView);
        // On setup the user page calls viewWillAppear('2').
        assertEquals("javascript:viewWillAppear('2')", shadowOf(webView).getLastLoadedUrl());

        // As PublishInfoActivity does after a post.
        app.sendBroadcast(new Intent("com.mivetia.oohlaweb").putExtra("message", "refreshPage"));
        // The broadcast is delivered on the main looper, so it is idled before reading the page's
        // last script.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:refreshPage()", shadowOf(webView).getLastLoadedUrl());
    }

    /** The comment list page follows the player's state. */
    @Test
    public void commentPageFollowsThePlayer() throws Exception {
        AudioTestSupport.playing(app, "201");
        Intent intent = new Intent(app, CommentWebActivity.class).putExtra("id", "201");
        // The controller is kept so the test can drive the activity through pause, stop and
        // destroy later.
        ActivityController<CommentWebActivity> controller = Robolectric.buildActivity(CommentWebActivity.class, intent).setup();
        SystemWebView webView = controller.get().findViewById(R.id.webView);
        AppCache.getPlayService().playPause();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:isListClick('201','2')", shadowOf(webView).getLastLoadedUrl());

        // After a full close, no registered receiver may still be a
        // CommentWebActivity.MsgReceiver.
        controller.pause().stop().destroy();
        assertTrue("the closed page leaves no receiver", shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof CommentWebActivity.MsgReceiver));
    }
}

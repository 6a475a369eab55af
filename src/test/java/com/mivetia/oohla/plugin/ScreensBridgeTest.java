/*
 * Checks that AppPlugin calls from the common web page open native screens, dialogs and playback.
 * The covered calls are web frames by type, chat, scanner, content links, comment dialogs, the
 * recorder, audio detail broadcasts and the play list. Screens are read with nextStarted, dialogs
 * with ShadowDialog, and broadcasts from the application's shadow. Calls that need a server lookup
 * or playback start are awaited with TestApp.waitFor, and tearDown lets pending server answers
 * finish.
 */
package com.mivetia.oohla.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.view.neteasecloudlive.activity.LookLiveActivity;
import com.mivetia.oohla.view.neteasecloudlive.fragment.ShoppingDetailActivity;
import com.oohla.android.common.intent.IntentObjectPool;
import com.mivetia.oohla.view.ZXingCode.ScanActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.home.widget.Audio_List_Dialog;
import com.mivetia.oohla.view.home.widget.CommentDialog;
import com.mivetia.oohla.view.home.widget.Comment_List_Dialog;
import com.mivetia.oohla.view.recording.RecordActivity;
import com.mivetia.oohla.view.web_view.CommonWebActivity;
import com.mivetia.oohla.view.web_view.UserWebActivity;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import view.neteaseim.main.ui.ChatActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensBridgeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The page opens the native screens it names, with the data it passes. */
    @Test
    public void pageOpensNativeScreens() {
        BridgeSupport.login();
        BridgeSupport page = new BridgeSupport();
        // Type "2" opens another common web screen and passes the url argument on as the "url"
        // extra.
        page.exec("AppPlugin", "openWebFrameUI", "[{\"type\":\"2\",\"id\":\"9\",\"url\":\"Detail\"}]");
        Intent next = page.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Detail", next.getStringExtra("url"));
        // Type "3" opens the user web screen, and type "11" with a full address opens the in-app
        // browser.
        page.exec("AppPlugin", "openWebFrameUI", "[{\"type\":\"3\",\"id\":\"2\",\"url\":\"PersonalData\"}]");
        assertEquals(UserWebActivity.class.getName(), page.nextStarted().getComponent().getClassName());
        page.exec("AppPlugin", "openWebFrameUI", "[{\"type\":\"11\",\"url\":\"http://127.0.0.1/x\"}]");
        assertEquals(WebBrowserActivity.class.getName(), page.nextStarted().getComponent().getClassName());
        // The chat screen gets the contact id with "fm-" in front, so contact "7" becomes account
        // "fm-7".
        page.exec("AppPlugin", "sendMessageUI", "[{\"type\":\"1\",\"contactid\":\"7\"}]");
        next = page.nextStarted();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fm-7", next.getStringExtra("account"));
        page.exec("AppPlugin", "openQrcodeUI", "[]");
        assertEquals(ScanActivity.class.getName(), page.nextStarted().getComponent().getClassName());
    }

    /** Content links (Publicjump): prefix and type pick the screen; a live on air opens its stream; a link without a type opens nothing. */
    @Test
    public void contentLinksPickTheScreen() throws Exception {
        BridgeSupport.login();
        BridgeSupport page = new BridgeSupport();
        page.exec("AppPlugin", "openInteractUI", link("list://8/{\"id\":\"6\"}"));
        Intent next = page.nextStarted();
        assertEquals(UserWebActivity.class.getName(), next.getComponent().getClassName());
        // The id extra is the encoded JSON with the given id renamed uid and type "0" added, so
        // the test compares encoded forms rather than decoding.
        assertEquals(DescPassUtils.encode("{\"uid\":\"6\",\"type\":\"0\"}"), next.getStringExtra("id"));
        page.exec("AppPlugin", "openInteractUI", link("detail://8/{\"url\":\"http://127.0.0.1/mall\"}"));
        next = page.nextStarted();
        assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/mall", IntentObjectPool.getStringExtra(next, "url"));
        // With no number segment, the link opens nothing.
        page.exec("AppPlugin", "openInteractUI", link("detail://{\"id\":\"6\"}"));
        assertNull(page.nextStarted());
        // Type 16 needs a lookup before the live screen opens, so the test polls instead of
        // reading nextStarted at once.
        page.exec("AppPlugin", "openInteractUI", link("detail://16/{\"id\":\"401\"}"));
        Intent[] live = new Intent[1];
        TestApp.waitFor(() -> (live[0] = page.nextStarted()) != null);
        assertEquals(LookLiveActivity.class.getName(), live[0].getComponent().getClassName());
    }

    /**
     * Builds the argument array with JSONObject, so the quotes inside the link text are escaped
     * correctly.
     */
    private static String link(String content) throws Exception {
        return new JSONArray().put(new JSONObject().put("content", content)).toString();
    }

    /** The page opens the comment box, the comment list and the audio comment recorder. */
    @Test
    public void pageOpensCommentsAndRecorder() {
        BridgeSupport.login();
        BridgeSupport page = new BridgeSupport();
        // An empty tid is accepted; the comment box is a dialog, so it shows in ShadowDialog, not
        // as a started screen.
        page.exec("AppPlugin", "openWriteComment", "[{\"id\":\"5\",\"uid\":\"2\",\"tid\":\"\",\"nickname\":\"Bob\"}]");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.exec("AppPlugin", "openCommentList", "[{\"id\":\"5\"}]");
        assertTrue(ShadowDialog.getLatestDialog() instanceof Comment_List_Dialog);
        // The recorder screen gets the item id as a plain "id" extra.
        page.exec("AppPlugin", "sendAudioComment", "[{\"id\":\"5\"}]");
        Intent next = page.nextStarted();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
    }

    /** A page's audio detail request reaches the player screen as a broadcast. */
    @Test
    public void audioDetailIsBroadcast() {
        BridgeSupport page = new BridgeSupport();
        page.exec("AppPlugin", "openAudioDetail", "[{\"id\":\"5\"}]");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("audiodetail", last.getAction());
        // The broadcast carries the page's argument object, serialized, as the "audio" extra.
        assertEquals("{\"id\":\"5\"}", last.getStringExtra("audio"));
    }

    /** A list the page opens is kept as the play list, plays from the item the page picks, and is shown on request. */
    @Test
    public void pageListPlaysAndShowsAsPlayList() throws Exception {
        // Started before the page, so the play service read below through AppCache is ready to
        // play the list.
        AudioTestSupport.start();
        BridgeSupport page = new BridgeSupport();
        String list = "\"list\":[{\"id\":\"201\",\"name\":\"A\",\"content_type\":\"1\","
                + "\"audio_url\":\"http://127.0.0.1:18765/files/audio/201.mp3\",\"media\":{\"uid\":\"2\",\"name\":\"M\"}}]";
        // Type "6", mode "1"; the id argument is itself a JSON string naming item 201, and the
        // list holds that one item served by the local test server.
        page.exec("AppPlugin", "openWebFrameUI", "[{\"type\":\"6\",\"mode\":\"1\",\"id\":\"{\\\"id\\\":\\\"201\\\"}\"," + list + "}]");
        // Playback starts asynchronously, so the test polls until a track is playing.
        TestApp.waitFor(() -> AppCache.getPlayService().getPlayingMusic() != null);
        assertEquals("201", AppCache.getPlayService().getPlayingMusic().getId());
        page.exec("AppPlugin", "openPlayList", "[]");
        assertTrue(ShadowDialog.getLatestDialog() instanceof Audio_List_Dialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

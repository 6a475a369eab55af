/*
 * Drives the web bridge with calls a plug-in must turn down and checks how each is refused. It
 * also checks that a video item in a page's list is stored in the play list under its video
 * address. Every test opens a fresh BridgeSupport page and reads the callback text that exec
 * returns. As these tests read it, ",false,1," marks an action the plug-in does not handle,
 * ",false,2," an error, and ",true,0," a success.
 */
package com.mivetia.oohla.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeRulesTest {

    private Application app;

    /**
     * Runs before each test; the application returned here is the one the preference reads and
     * writes use.
     */
    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /** Dispatch: an action a plug-in does not handle, or no action at all, is answered as invalid. */
    @Test
    public void unhandledActionsAreInvalid() {
        BridgeSupport page = new BridgeSupport();
        // getVerName is answered under AppPlugin (SessionBridgeTest) but not under UserPlugin, and
        // openPlayList works under AppPlugin but not under NewsPlugin, so one action name can be
        // valid under one service and invalid under another.
        assertTrue(page.exec("UserPlugin", "getVerName", "[]").contains(",false,1,"));
        assertTrue(page.exec("NewsPlugin", "openPlayList", "[]").contains(",false,1,"));
        assertTrue(page.exec("AppPlugin", "noSuchAction", "[]").contains(",false,1,"));
    }

    /** Arguments: a call without its argument object fails back to the page; an empty language id changes nothing. */
    @Test
    public void missingArgumentsFailBackToPage() {
        BridgeSupport page = new BridgeSupport();
        // With no argument object the call fails with status 2, and the first callback argument
        // starts with the exception's class name.
        assertTrue(page.exec("AppPlugin", "openWebFrameUI", "[]").contains(",false,2,[\"java.lang.NullPointerException"));
        assertTrue(page.exec("NewsPlugin", "openNewsDetailUI", "[]").contains(",false,2,"));
        // Seeds "1" so the assertion below can show that an empty lanid leaves the stored language
        // untouched.
        SharedPreferencesUtil.putString(app, "lang_id", "1");
        page.exec("AppPlugin", "setSelectedLanguage", "[{\"lanid\":\"\"}]");
        assertEquals("1", SharedPreferencesUtil.getString(app, "lang_id", ""));
    }

    /** List parsing: a video in the page's list keeps its video address in the stored play list. */
    @Test
    public void videoInListKeepsItsAddress() {
        // Called only for its effect, and before the page runs; the static getListData at the end
        // takes no context.
        SharedPreferencesUtiled.getInstance(app, "NewWorld");
        BridgeSupport page = new BridgeSupport();
        // Type 4 with one item whose content_type is "2", a video_url set and an empty audio_url.
        page.exec("AppPlugin", "openWebFrameUI", "[{\"type\":\"4\",\"list\":[{\"id\":\"7\",\"content_type\":\"2\","
                + "\"video_url\":\"http://127.0.0.1/v.mp4\",\"audio_url\":\"\",\"media\":{\"uid\":\"2\"}}]}]");
        List<AudioNews> list = SharedPreferencesUtiled.getListData("audio_listed", AudioNews.class);
        // The stored entry's audio_url field holds the video address, so players reading audio_url
        // get the video.
        assertEquals("http://127.0.0.1/v.mp4", list.get(0).getAudio_url());
    }
}

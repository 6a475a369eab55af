/*
 * Tests for the play-queue popup, driving the app's PlayService through AppCache. One test plays
 * track 201 and opens the popup with a copy of the service's cached queue. It then taps a row and
 * flips the order. The other test opens the popup on a bare activity with an empty list and waits
 * for the rows the server sends. The teardown lets pending server answers arrive before the next
 * test starts.
 */
package com.mivetia.oohla.view.audio.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioPopWindowTest {

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The play queue lists the player's queue; a tapped row plays, reverse flips the order. */
    @Test
    public void queueRowPlaysAndReverseFlips() throws Exception {
        // playing returns the detail screen with 201 playing, and leaves a three-track queue in
        // the service, as the count below checks.
        AudioDetailActivity activity = AudioTestSupport.playing(AudioTestSupport.start(), "201");
        // The ArrayList copy gives the popup a list object separate from the one the service
        // holds. Both tests pass the two "6" arguments as they stand.
        AudioPopWindow popWindow = new AudioPopWindow(activity, "6", "6", new ArrayList<>(AppCache.getPlayService().getCacheMusicList()));
        popWindow.showPopupWindow(activity.findViewById(R.id.lv_audio_news));
        // Advancing the main looper by a second lets the popup's show and any posted work run
        // before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) popWindow.getContentView().findViewById(R.id.lv_audio_news);
        assertEquals(3, list.getAdapter().getCount());

        // Position 2 is the last of the three rows. The row view is built from the adapter so the
        // click carries a real view, and the id argument is also 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // Playback starts some time after the click, so the test polls instead of asserting at
        // once.
        TestApp.waitFor(() -> AppCache.getPlayService().isPlaying());
        assertEquals("203", AppCache.getPlayService().getPlayingMusic().getId());

        // Flipping the order swaps the ends: 203 moves from index 2 to 0, and 201 moves from 0 to
        // 2.
        popWindow.getContentView().findViewById(R.id.play_order).performClick();
        assertEquals("203", ((AudioNews) list.getAdapter().getItem(0)).getId());
        assertEquals("201", ((AudioNews) list.getAdapter().getItem(2)).getId());
    }

    /** Opened for a media account before anything is queued, the sheet loads that account's audios. */
    @Test
    public void mediaListLoadsWhenNothingIsQueued() throws Exception {
        // Starts the app and its server without queueing any track, so the player's list stays
        // empty.
        AudioTestSupport.start();
        // A plain Activity hosts the popup. The empty list is the case in which it loads the media
        // account's audios itself.
        AudioPopWindow popWindow = new AudioPopWindow(Robolectric.buildActivity(Activity.class).setup().get(), "6", "6", new ArrayList<>());
        ListView list = (ListView) popWindow.getContentView().findViewById(R.id.lv_audio_news);
        // The adapter can still be null until the load answers, so it is checked before the count
        // of 2.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }
}

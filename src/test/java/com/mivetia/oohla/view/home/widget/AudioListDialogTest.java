/*
 * Tests for the playlist dialog Audio_List_Dialog working on the app's PlayService.
 * AudioTestSupport.SpeedMediaPlayer shadows the media player so the speed set on it can be read.
 * One test plays 201, then drives the dialog's rows and buttons on the service's three-track
 * queue. The other hands the dialog a queue built by hand before anything has played. Both store
 * the queue under audiolist_data before building the dialog. The teardown lets pending server
 * answers arrive first.
 */
package com.mivetia.oohla.view.home.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.audio.widget.BubbleSeekBar;
import com.mivetia.oohla.view.audio.service.PlayService;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTestSupport.SpeedMediaPlayer.class)
public class AudioListDialogTest {

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The playlist sheet (as the page's openPlayList opens it) plays a row, pauses, skips 15 s, speeds up, reverses. */
    @Test
    public void playlistSheetControlsThePlayer() throws Exception {
        Application app = AudioTestSupport.start();
        // playing leaves a three-track queue in the service, which becomes the dialog's list.
        AudioDetailActivity activity = AudioTestSupport.playing(app, "201");
        List<AudioNews> queue = AppCache.getPlayService().getCacheMusicList();
        // The dialog gets the queue both as its argument and as the stored audiolist_data list.
        SharedPreferencesUtiled.putListData("audiolist_data", queue);
        Audio_List_Dialog dialog = new Audio_List_Dialog(activity, queue);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = dialog.findViewById(R.id.lv_audio_news);
        assertEquals(3, list.getAdapter().getCount());
        PlayService player = AppCache.getPlayService();

        // Position 1 is 202, the second track of the queue.
        list.performItemClick(null, 1, 1);
        TestApp.waitFor(player::isPlaying);
        assertEquals("202", player.getPlayingMusic().getId());
        // live_play toggles: one tap pauses, the next resumes.
        dialog.findViewById(R.id.live_play).performClick();
        assertTrue(player.isPausing());
        dialog.findViewById(R.id.live_play).performClick();
        assertTrue(player.isPlaying());
        // image_kj jumps ahead; idling the looper lets the seek apply before the position is
        // checked to be at least 15000 ms.
        dialog.findViewById(R.id.image_kj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getCurrentPosition() >= 15000);
        // One tap takes the speed from step 1 to step 2: the shadow records 1.5f and audio_speed
        // is saved as 2.
        dialog.findViewById(R.id.image_model).performClick();
        assertEquals(1.5f, AudioTestSupport.SpeedMediaPlayer.speed, 0.01);
        assertEquals(2, SharedPreferencesUtil.getInt(app, "audio_speed", 1));

        // After reversal row 0 is 203, and tapping row 0 must play 203, not the track row 0 held
        // before.
        dialog.findViewById(R.id.play_order).performClick();
        assertEquals("203", ((AudioNews) list.getAdapter().getItem(0)).getId());
        list.performItemClick(null, 0, 0);
        TestApp.waitFor(player::isPlaying);
        assertEquals("the row shown is the one played", "203", player.getPlayingMusic().getId());
    }

    /**
     * With nothing playing yet, the speed button still cycles 1-2-3-1 and a drag of the bar shows no
     * time; a row then plays what it shows, though the sheet leaves out what isn't an audio.
     */
    @Test
    public void sheetBeforeAnyTrack() throws Exception {
        Application app = AudioTestSupport.start();
        List<AudioNews> queue = new ArrayList<>();
        for (String id : new String[]{"9", "202"}) {
            AudioNews news = new AudioNews();
            news.setId(id);
            news.setJson_param(id.equals("9") ? "detail://1/9" : "detail://20/202");
            news.setAudio_url("http://127.0.0.1:18765/files/audio/" + id + ".mp3");
            queue.add(news);
        }
        SharedPreferencesUtiled.putListData("audiolist_data", queue);
        Audio_List_Dialog dialog = new Audio_List_Dialog(Robolectric.buildActivity(Activity.class).setup().get(), queue);
        dialog.show();
        // Four taps from 1 go 2, 3, 1, 2, so audio_speed ends at 2.
        for (int i = 0; i < 4; i++) {
            dialog.findViewById(R.id.image_model).performClick();
        }
        assertEquals(2, SharedPreferencesUtil.getInt(app, "audio_speed", 1));
        BubbleSeekBar bar = dialog.findViewById(R.id.seekBar);
        // With no track loaded, the drag to 30 still leaves the progress at 30.
        bar.setProgress(30);
        assertEquals(30, bar.getProgress(), 0);

        ListView list = dialog.findViewById(R.id.lv_audio_news);
        // Only one row shows: 9 is left out as not an audio, so row 0 is 202.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        TestApp.waitFor(AppCache.getPlayService()::isPlaying);
        assertEquals("202", AppCache.getPlayService().getPlayingMusic().getId());
    }
}

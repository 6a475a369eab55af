/*
 * Robolectric tests of the audio detail screen, run against the application that
 * AudioTestSupport.start returns and the shared play service reached through AppCache. One test
 * opens the screen with extras naming audio 201. It waits for the title and the recommendation
 * list, then taps play twice to start and then pause the audio. The other test opens the screen
 * with no extras while audio 202 is already playing, and expects that audio to be shown. Content
 * loads asynchronously, so every check on loaded data comes after a TestApp.waitFor poll.
 */
package com.mivetia.oohla.view.audio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioDetailActivityTest {

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The detail page of audio 201 shows it and its recommendations; play starts it in the player. */
    @Test
    public void detailPageShowsAndPlaysTheAudio() throws Exception {
        // Start from the application object so the Intent has a context. The extras carry string
        // values, including the id "201" that the later checks expect.
        Intent intent = new Intent(AudioTestSupport.start(), AudioDetailActivity.class)
                .putExtra("type", "6").putExtra("id", "201").putExtra("url", "audio-details").putExtra("uid", "6");
        // setup() takes the activity through create, start and resume, so its loads have begun
        // before the views are read.
        AudioDetailActivity activity = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_audio_title);
        ListView list = activity.findViewById(R.id.lv_audio_news);
        // Both conditions are awaited because the title and the list fill in separately. Reading
        // either one earlier could see an empty view or a short adapter.
        TestApp.waitFor(() -> title.getText().length() > 0 && list.getAdapter().getCount() > 1);
        assertEquals("早间新闻", title.getText().toString());
        assertEquals("午间快讯", ((ContentsBean.DatasBean) list.getAdapter().getItem(1)).getName());
        assertEquals("城市夜话", ((ContentsBean.DatasBean) list.getAdapter().getItem(2)).getName());

        // The same button toggles playback: this first tap starts audio 201.
        activity.findViewById(R.id.app_video_play).performClick();
        // Playback starts asynchronously, so the state is polled rather than read at once.
        TestApp.waitFor(() -> AppCache.getPlayService().isPlaying());
        assertEquals("201", AppCache.getPlayService().getPlayingMusic().getId());
        // The worked number is 3: audio 201 plus the two recommendations checked above, queued in
        // the player's cache list.
        assertEquals("the related audios are queued after it", 3, AppCache.getPlayService().getCacheMusicList().size());

        // The second tap on the same button pauses. The state is checked without a wait, so the
        // pause must take effect within the click.
        activity.findViewById(R.id.app_video_play).performClick();
        assertTrue(AppCache.getPlayService().isPausing());
    }

    /** Opened without extras (the playing row's play button), the page shows the audio that is playing. */
    @Test
    public void withoutExtrasShowsThePlayingAudio() throws Exception {
        Application app = AudioTestSupport.start();
        // Audio 202 is put into the player before the screen exists. The activity that the helper
        // returns is not used here.
        AudioTestSupport.playing(app, "202");
        // The Intent carries no type, id or url extras, so the screen has to fall back to what the
        // player holds.
        AudioDetailActivity activity = Robolectric.buildActivity(AudioDetailActivity.class, new Intent(app, AudioDetailActivity.class)).setup().get();
        TextView title = activity.findViewById(R.id.tv_audio_title);
        // TextView.length() is the length of its text, so the wait ends once any title is shown.
        TestApp.waitFor(() -> title.length() > 0);
        assertEquals("午间快讯", title.getText().toString());
    }
}

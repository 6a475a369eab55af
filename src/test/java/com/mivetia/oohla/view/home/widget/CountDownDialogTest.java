/*
 * Robolectric test of CountDownDialog, a prompt given a list of audio items as JSON strings. It
 * checks that an untouched prompt dismisses itself within five seconds of looper time. It then
 * checks that tapping the prompt starts AudioDetailActivity, which is built from that intent and
 * whose play button loads the whole list into the PlayService and plays the first entry.
 */
package com.mivetia.oohla.view.home.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.oohla.newworld.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CountDownDialogTest {

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The prompt closes by itself after 5 s; tapped, it opens the list's detail page, whose play plays the list. */
    @Test
    public void continueListeningPlaysTheList() throws Exception {
        AudioTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> list = new ArrayList<>();
        // Each entry is one JSON string with an id, a name, an audio_url on the local file server
        // and a media object with uid 7. The dialog takes the strings, not parsed objects.
        for (String id : new String[]{"203", "204"}) {
            list.add(new JSONObject().put("id", id).put("name", "audio " + id)
                    .put("audio_url", "http://127.0.0.1:18765/files/audio/" + id + ".mp3")
                    .put("media", new JSONObject().put("uid", "7")).toString());
        }
        CountDownDialog prompt = new CountDownDialog(activity, R.style.MyDialog, list);
        prompt.show();
        // idleFor moves the looper clock 5 s ahead, running the countdown's delayed work, so the
        // prompt must already be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(prompt.isShowing());

        // A fresh prompt is needed because the first one has been dismissed.
        prompt = new CountDownDialog(activity, R.style.MyDialog, list);
        prompt.show();
        prompt.findViewById(R.id.liner_play).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("5", detail.getStringExtra("type"));
        // Robolectric only records started intents, so the detail page is built from that intent
        // here.
        AudioDetailActivity page = Robolectric.buildActivity(AudioDetailActivity.class, detail).setup().get();
        page.findViewById(R.id.app_video_play).performClick();
        TestApp.waitFor(() -> AppCache.getPlayService().isPlaying());
        assertEquals("203", AppCache.getPlayService().getPlayingMusic().getId());
        // Both entries, 203 and 204, are in the play queue, with 203 playing.
        assertEquals(2, AppCache.getPlayService().getCacheMusicList().size());
    }
}

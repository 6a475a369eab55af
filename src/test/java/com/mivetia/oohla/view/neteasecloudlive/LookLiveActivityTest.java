/*
 * Checks that LookLiveActivity plays the stream named in its "videoPath" extra in the live_video
 * VideoView, starts playback only once the prepared callback fires, and closes itself when started
 * with no extras.
 */
package com.mivetia.oohla.view.neteasecloudlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.neteasecloudlive.activity.LookLiveActivity;
import com.oohla.newworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LookLiveActivityTest {

    /** A live that is on: the stream plays when it is ready; without a stream the screen closes. */
    @Test
    public void liveStreamPlays() throws Exception {
        Application app = TestApp.start();
        Intent intent = new Intent(app, LookLiveActivity.class);
        intent.putExtra("media_type", "livestream");
        intent.putExtra("videoPath", "rtmp://127.0.0.1/live/r1");
        intent.putExtra("roomId", "r1");
        LookLiveActivity live = Robolectric.buildActivity(LookLiveActivity.class, intent).setup().get();
        VideoView video = live.findViewById(R.id.live_video);
        assertEquals("rtmp://127.0.0.1/live/r1", shadowOf(video).getVideoURIString());
        // Robolectric's VideoView never prepares by itself, so the prepared listener is fired by
        // hand, with no media player.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // An intent with no extras makes the screen finish during setup.
        LookLiveActivity empty = Robolectric.buildActivity(LookLiveActivity.class, new Intent(app, LookLiveActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}

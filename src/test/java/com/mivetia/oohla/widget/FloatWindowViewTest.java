/*
 * Checks the mini player bar over a hosted page. With audio 201 playing on the SpeedMediaPlayer
 * shadow, a CommonWebActivity is opened, and the bar in its window shows the track name. The bar
 * then toggles AppCache's play service between paused and playing and opens the audio detail page.
 * tearDown uses MainShellTest.settle rather than TestApp.settle.
 */
package com.mivetia.oohla.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivetia.oohla.view.activity.MainShellTest;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.web_view.CommonWebActivity;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTestSupport.SpeedMediaPlayer.class)
public class FloatWindowViewTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AudioTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        MainShellTest.settle();
    }

    /** Over a hosted page the mini player shows the playing audio, pauses it, and opens its detail page. */
    @Test
    public void miniPlayerShowsPausesAndOpensDetail() throws Exception {
        // The audio must be playing before the page opens, so the bar has a track name to show.
        AudioTestSupport.playing(app, "201");
        Intent page = new Intent(app, CommonWebActivity.class).putExtra("url", "PlayList").putExtra("id", "71").putExtra("type", "2");
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get();
        // The bar's views are searched for from the window's decor view, not from the page's
        // content view.
        View bar = web.getWindow().getDecorView();
        assertEquals("早间新闻", ((TextView) bar.findViewById(R.id.text_audioname)).getText().toString());

        // Each tap on the state icon toggles the shared play service, so the first tap pauses and
        // the second resumes.
        bar.findViewById(R.id.image_audiostate).performClick();
        assertTrue(AppCache.getPlayService().isPausing());
        bar.findViewById(R.id.image_audiostate).performClick();
        assertFalse(AppCache.getPlayService().isPausing());

        // Tapping the bar's text area opens the detail page, with the track id under the mainid
        // key.
        bar.findViewById(R.id.linear_fotuled).performClick();
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("mainid"));
    }
}

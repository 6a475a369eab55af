/*
 * Drives the subscription screen under Robolectric. setUp starts the shared audio fixture, loads
 * the count and play-all label settings, starts audio 201 playing, opens the screen for account 6
 * and waits until its audio list view exists. One test works the audio tab: it sorts the list,
 * taps a row and checks the detail intent. The other works the video tab: it pages the grid with
 * synthetic pull-up gestures and opens a video. tearDown settles pending server answers so they
 * land before the next test's fixture starts.
 */
package com.mivetia.oohla.view.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.mode.subscription.api.VideoListMode;
import com.mivetia.oohla.library.PullToRefreshGridView;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.subscription.activity.SubscriptionActivity;
import com.mivetia.oohla.view.video.VideoActivity;
import com.oohla.newworld.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The media account page of account 6 as the web page's Subscription opens it, over the detail page of audio 201. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    /**
     * The screen built in setUp; every test starts from it already resumed and with its audio list
     * view present.
     */
    private SubscriptionActivity page;

    @Before
    public void setUp() throws Exception {
        // AudioTestSupport.start must run first, because the settings and the playing audio below
        // are set on the app it returns.
        Application app = AudioTestSupport.start();
        // These settings feed the audio count label: the first test expects the total value, the
        // count and the item value joined by two spaces on each side, so changing them changes
        // that assertion.
        NMApplicationContext.getInstance().setSetting(new JSONObject().put("total", "共").put("item", "集").put("listen_to_all", "播放全部"));
        // With 201 playing, the player holds its own queue; the audio tab test then proves the
        // list shows the account's audios rather than that queue.
        AudioTestSupport.playing(app, "201");
        // The uid extra picks the account, and setup() runs the whole create, start and resume
        // cycle before the page is returned.
        page = Robolectric.buildActivity(SubscriptionActivity.class, new Intent(app, SubscriptionActivity.class).putExtra("uid", "6")).setup().get();
        // The tests read the list view straight away, so setUp blocks until findViewById stops
        // returning null instead of assuming the view exists right after setup.
        TestApp.waitFor(() -> page.findViewById(R.id.lv_audio_news) != null);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The audio tab lists the account's audios (not the player's queue of 201); sorted and tapped, a row opens its detail page. */
    @Test
    public void audioTabOpensTheTappedAudio() {
        ListView list = page.findViewById(R.id.lv_audio_news);
        // Two rows for the account, with 202 first before any sort.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("共  2  集", ((TextView) page.findViewById(R.id.audio_count)).getText().toString());
        assertEquals("202", ((AudioNews) list.getAdapter().getItem(0)).getId());

        // With two rows, the sort click flips their order, so row 0 becomes 201, the same audio
        // the player is holding.
        page.findViewById(R.id.iv_sort).performClick();
        assertEquals("201", ((AudioNews) list.getAdapter().getItem(0)).getId());
        // A null view with position 0 reaches the list's item click listener as a tap on the first
        // row.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the account id both as type and as uid, next to the tapped
        // row's id.
        assertEquals("6", detail.getStringExtra("type"));
        assertEquals("201", detail.getStringExtra("id"));
        assertEquals("6", detail.getStringExtra("uid"));
        // Opening the detail page also finishes the subscription screen.
        assertTrue(page.isFinishing());
    }

    /** The video tab shows a page of the account's videos, a pull up adds the next page, a tap opens the video. */
    @Test
    public void videoTabPagesAndOpensVideos() throws Exception {
        // Switching tabs starts the video load, so the grid's first page of 10 is waited for
        // rather than read at once.
        page.findViewById(R.id.tab_video).performClick();
        PullToRefreshGridView pull = page.findViewById(R.id.pullToRefreshView);
        GridView grid = pull.getRefreshableView();
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 10);
        assertEquals("夜间新闻", ((VideoListMode) grid.getAdapter().getItem(0)).getName());

        // The first pull-up grows the grid from 10 to 12. The second finds nothing more, shows the
        // no-more-data toast and leaves the count at 12.
        pullUp(pull);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 12);
        pullUp(pull);
        TestApp.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, grid.getAdapter().getCount());

        // Position 11 is the last of the 12, from the second page, so the tap also proves appended
        // items open with their own id, here 301.
        grid.performItemClick(null, 11, 11);
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals("301", video.getStringExtra("id"));
        // The started intent is fed into a real VideoActivity to show that its extras alone are
        // enough to load the title.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        TestApp.waitFor(() -> "新闻一分钟".equals(((TextView) player.findViewById(R.id.video_title)).getText().toString()));
    }

    /** Scrolls to the last video and pulls the grid up. */
    private static void pullUp(PullToRefreshGridView pull) {
        // Selecting the last item brings the grid to its bottom edge, where a pull-up can begin;
        // idling lets that layout finish before any touch arrives.
        pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // The gesture starts at the horizontal centre, 10 pixels above the bottom edge.
        float y = pull.getHeight() - 10;
        // A down, moves of 40 and 200 pixels upward and an up, each 10 ms apart, make one
        // 200-pixel upward drag on the pull-to-refresh view.
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, y - 200, 0));
    }
}

/*
 * Robolectric tests of the actions on home feed rows inside a real MainActivity: playing audio
 * from a row, collecting a post, the card's comment, share, report, hide and block entries, and
 * voting in a poll. Each test gets a tab's list through feed(i), which waits for the first page.
 * It then finds rows by item id with row() or waitRow(), which scroll the ListView so the row
 * exists as a child view. Effects are checked in three places: intents, dialogs and toasts through
 * Robolectric shadows, state on the card's views, and the records AppServer keeps. Looper time is
 * advanced in fixed steps between clicks.
 */
package com.mivetia.oohla.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.library.PullToRefreshListView;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.home.adapter.NeteaseNewsAdapter;
import com.mivetia.oohla.view.home.delagate.DynamicItem;
import com.mivetia.oohla.view.home.widget.Comment_List_Dialog;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.share.ShareDialog;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.oohla.newworld.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedActionsTest {

    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        // Leaves the user signed out, which collectPost's first click relies on; tests that need
        // an account call AudioTestSupport.signIn.
        AudioTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The feed list of tab i, once its first page is in. */
    private ListView feed(int i) throws Exception {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment 0 is taken to be the home AudioFragment, and the cast fails if it is not.
        AudioFragment home = (AudioFragment) host.getSupportFragmentManager().getFragments().get(0);
        TabLayout tabs = home.getView().findViewById(R.id.tableLayout);
        // The tabs come from the server asynchronously, so the test waits until tab i exists
        // before selecting it.
        TestApp.waitFor(() -> tabs.getTabCount() > i);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        // Idling lets the pager create and attach the selected page so its view can be read.
        shadowOf(Looper.getMainLooper()).idle();
        HomeMenuFragment menu = (HomeMenuFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        PullToRefreshListView pull = menu.getView().findViewById(R.id.main_pull_refresh_lv);
        ListView list = pull.getRefreshableView();
        // The adapter is set and filled by the first page's reply, and a count above zero means at
        // least one item has arrived.
        TestApp.waitFor(() -> list.getAdapter() != null && adapter(list).getCount() > 0);
        return list;
    }

    private static NeteaseNewsAdapter adapter(ListView list) {
        // Header views make ListView wrap the feed adapter in a HeaderViewListAdapter, so it is
        // unwrapped here; positions in NeteaseNewsAdapter exclude headers.
        return (NeteaseNewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row of the item with this id, scrolled into view. */
    private static View row(ListView list, String id) {
        // ListView positions include headers, hence the offset: with one header, item 4 is
        // selected at list position 5. If an id occurs twice, the last match is the one selected.
        for (int i = 0; i < adapter(list).getCount(); i++) {
            if (id.equals(adapter(list).getItem(i).getId())) list.setSelection(i + list.getHeaderViewsCount());
        }
        // setSelection takes effect on the next layout, so the looper is idled before the children
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Maps a child index back to an adapter position. With first visible position 3, one
            // header and child 2, the position is 3 + 2 - 1 = 4. Header and footer children fall
            // outside 0..count-1 and are skipped.
            int position = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            if (position >= 0 && position < adapter(list).getCount() && id.equals(adapter(list).getItem(position).getId())) {
                return list.getChildAt(i);
            }
        }
        // Null when the item is not in the adapter or not yet on screen; waitRow retries on that.
        return null;
    }

    /** Waits until the row of the item with this id shows as a view of this type, and returns that row. */
    private static View waitRow(ListView list, String id, Class<?> type) throws Exception {
        // The one-element array lets the lambda keep the last row it saw, since a lambda cannot
        // assign a local variable.
        View[] found = {null};
        // isInstance is false for null, so this also waits while the row is missing; with
        // DynamicItem.class it waits until the row is bound as that widget.
        TestApp.waitFor(() -> type.isInstance(found[0] = row(list, id)));
        return found[0];
    }

    /**
     * The play button on an audio row starts that audio in the player (also on a row below the
     * feed's ad); its related audios (209, not in the feed) are queued after it.
     */
    @Test
    public void playFromRow() throws Exception {
        // The server data is edited before feed(1) loads anything: a copy of the fourth audio
        // becomes "209", and the first audio gets the related ids "209" then "202".
        JSONArray audios = AppServer.object("audios").getJSONArray("audios");
        audios.put(new JSONObject(audios.getJSONObject(3).toString()).put("id", "209"));
        audios.getJSONObject(0).put("related", new JSONArray().put("209").put("202"));
        ListView list = feed(1);
        waitRow(list, "201", View.class).findViewById(R.id.img_play).performClick();
        TestApp.waitFor(() -> AppCache.getPlayService().getPlayingMusic() != null);
        assertEquals("201", AppCache.getPlayService().getPlayingMusic().getId());
        // Each round advances the looper 100 ms. The check is relative to the playing index: with
        // the played audio at index at, "209" must be at at+1 and "202" at at+2, and size > at+2
        // keeps both get calls in range.
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<AudioNews> queue = AppCache.getPlayService().getCacheMusicList();
            int at = AppCache.getPlayService().getPlayingPosition();
            return queue.size() > at + 2 && "209".equals(queue.get(at + 1).getId()) && "202".equals(queue.get(at + 2).getId());
        });
        // No wait here: once the play service exists, a row click must switch the playing item
        // before performClick returns.
        waitRow(list, "207", View.class).findViewById(R.id.img_play).performClick();
        assertEquals("207", AppCache.getPlayService().getPlayingMusic().getId());
        waitRow(list, "203", View.class).findViewById(R.id.img_play).performClick();
        assertEquals("203", AppCache.getPlayService().getPlayingMusic().getId());
    }

    /** Collecting a social post asks a signed-out user to log in; signed in, it marks the card and is kept on the server. */
    @Test
    public void collectPost() throws Exception {
        ListView list = feed(2);
        View card = waitRow(list, "303", DynamicItem.class);
        card.findViewById(R.id.collect_lin).performClick();
        // The login screen is read from the application's queue of started activities.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        AudioTestSupport.signIn("2");
        // Two seconds of looper time let the sign-in and any pending card tasks run before the
        // second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        card.findViewById(R.id.collect_lin).performClick();
        // The collected state shows at once as text colour 0xFFEA3F48 (an opaque ARGB value) on
        // collect_tv, before the server has answered.
        assertEquals(0xFFEA3F48, ((TextView) card.findViewById(R.id.collect_tv)).getCurrentTextColor());
        // optJSONArray gives null while user "2" has collected nothing, and String.valueOf turns
        // that into "null", so polling goes on instead of throwing; the quoted "303" matches the
        // id as a JSON string.
        TestApp.waitFor(() -> String.valueOf(AppServer.object("collects").optJSONArray("2")).contains("\"303\""));
    }

    /**
     * The card's comment, share and report entries open the comments, the share sheet and the
     * report page; "fewer like this" and "block" hide the card and are kept on the server.
     */
    @Test
    public void cardEntriesAndMenu() throws Exception {
        AudioTestSupport.signIn("2");
        ListView list = feed(2);
        View card = waitRow(list, "303", DynamicItem.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        card.findViewById(R.id.comment_lin).performClick();
        // getLatestDialog is the last dialog shown, so each check has to follow its own click.
        assertTrue(ShadowDialog.getLatestDialog() instanceof Comment_List_Dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        card.findViewById(R.id.share_lin).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The report page gets the plain post id; unlike the profile and circle ids in these
        // tests, it is not encoded.
        menu(card, R.id.circle_report_lin);
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5YPActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Report", report.getStringExtra("url"));
        assertEquals("303", report.getStringExtra("id"));

        menu(card, R.id.circle_notinterset_lin);
        // Hiding acts on the card's inner dynamic_constraint, so the wait reads that view's
        // visibility.
        TestApp.waitFor(() -> card.findViewById(R.id.dynamic_constraint).getVisibility() == View.GONE);
        // The whole disinclines object is searched as text, which only shows that "303" appears
        // somewhere in it.
        assertTrue(AppServer.object("disinclines").toString().contains("\"303\""));

        // A second post, 304, is used for blocking, because card 303 is already hidden.
        View other = waitRow(list, "304", DynamicItem.class);
        menu(other, R.id.circle_addblack_lin);
        TestApp.waitFor(() -> other.findViewById(R.id.dynamic_constraint).getVisibility() == View.GONE);
        // blacks is keyed by the signed-in user "2"; the "1" inside it is the blocked user.
        assertTrue(String.valueOf(AppServer.object("blacks").optJSONArray("2")).contains("\"1\""));
    }

    private static void menu(View card, int entry) {
        // Looper time is advanced before opening the menu and again before reading it, so the
        // pop-up from this click is the latest window; findViewById returns null for an entry id
        // that is not in that pop-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        card.findViewById(R.id.setup_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(entry).performClick();
    }

    /** Voting on a post's poll counts the vote on the card and on the server. */
    @Test
    public void votePoll() throws Exception {
        AudioTestSupport.signIn("2");
        ListView list = feed(2);
        // The poll options of post 301 are a RecyclerView inside the card that fills only after
        // layout, hence the wait for a child.
        RecyclerView options = waitRow(list, "301", DynamicItem.class).findViewById(R.id.include_dynamic_vote_recycler);
        TestApp.waitFor(() -> options.getChildCount() > 0);
        options.getChildAt(0).performClick();
        // The success toast is the signal that the vote reply has been handled; the server check
        // comes only after it.
        TestApp.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        // votes is keyed by poll "601", then option "6011", and holds voter ids, so user "2" must
        // appear under the first option.
        assertTrue(AppServer.object("votes").getJSONObject("601").getJSONArray("6011").toString().contains("\"2\""));
        assertEquals("1票", ((TextView) options.getChildAt(0).findViewById(R.id.include_dynamic_vote_recycler_count_tv)).getText().toString());
    }
}

package com.mivetia.oohla.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.oohla.android.common.intent.IntentObjectPool;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.home.widget.AutoScrollTextView;
import com.mivetia.oohla.view.home.widget.XBanner;
import com.mivetia.oohla.view.Information.NetEaseNewsDetailActivity;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.library.PullToRefreshListView;
import com.mivetia.oohla.view.home.adapter.NeteaseNewsAdapter;
import com.mivetia.oohla.view.activity.MainActivity;
import com.oohla.newworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private Application app;
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        app = AudioTestSupport.start();
    }

    private AudioFragment home() throws Exception {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(host).getNextStartedActivity(); // the guide or the splash over the main screen
        return (AudioFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    /** H1: the channel tabs come from the server (isdefault "0", "分类信息" dropped). */
    @Test
    public void channelTabsFromServer() throws Exception {
        AudioFragment home = home();
        TabLayout tabs = home.getView().findViewById(R.id.tableLayout);
        TestApp.waitFor(() -> tabs.getTabCount() == 3);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0).toString());
    }

    /** The next start of screen cls (the app's update prompt and the like may come between). */
    private Intent started(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The feed fragment of tab i, once its first page is in. */
    private ListView feed(AudioFragment home, int i) throws Exception {
        TabLayout tabs = home.getView().findViewById(R.id.tableLayout);
        TestApp.waitFor(() -> tabs.getTabCount() > i);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        HomeMenuFragment menu = (HomeMenuFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        PullToRefreshListView pull = menu.getView().findViewById(R.id.main_pull_refresh_lv);
        ListView list = pull.getRefreshableView();
        TestApp.waitFor(() -> list.getAdapter() != null && adapter(list).getCount() > 0);
        return list;
    }

    /**
     * Pulls the list down again until the condition holds: the ads come by their own request, and a
     * page that arrives before them has none.
     */
    private static void refreshUntil(ListView list, BooleanSupplier condition) throws Exception {
        View loading = pull(list).getChildAt(0);
        TestApp.waitFor(() -> {
            if (loading.getVisibility() != View.GONE) return false;
            if (condition.getAsBoolean()) return true;
            pull(list).setRefreshing(true);
            return false;
        });
    }

    private static NeteaseNewsAdapter adapter(ListView list) {
        return (NeteaseNewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static PullToRefreshListView pull(ListView list) {
        return (PullToRefreshListView) list.getParent();
    }

    /** Scrolls to the last row and pulls the list up. */
    private static void pullUp(ListView list) {
        PullToRefreshListView pull = pull(list);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            ContentsBean.DatasBean item = adapter(list).getItem(i);
            ids.add(item.getAdQueue() != null ? item.getAdQueue().getCode() : item.getId());
        }
        return ids;
    }

    /** H3: a channel's first page with its list ads by code and position, the next page after the last id. */
    @Test
    public void channelFeedPagesWithAds() throws Exception {
        ListView list = feed(home(), 0);
        refreshUntil(list, () -> ids(list).contains("1_1_2"));
        assertEquals(Arrays.asList("101", "1_1_2", "102", "103", "1_1_5", "104", "105", "106", "108", "109", "110"), ids(list));
        assertEquals("107", adapter(list).getItem(7).getDatasBean2().getId());
        pullUp(list);
        TestApp.waitFor(() -> ids(list).contains("112"));
        assertEquals(Arrays.asList("111", "112"), ids(list).subList(11, 13));
    }

    /** H4: the audio channel's banner (slides and the banner ad at its position) and the headline ticker, each opening its item. */
    @Test
    public void bannerAndTicker() throws Exception {
        ListView list = feed(home(), 1);
        XBanner banner = list.findViewById(R.id.banner);
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        refreshUntil(list, () -> slides.getAdapter().getCount() == 3 && slides.getChildCount() > 0);
        slides.getChildAt(0).performClick();
        Intent audio = shadowOf(host).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("211", audio.getStringExtra("id"));

        AutoScrollTextView ticker = list.findViewById(R.id.text_banner);
        TestApp.waitFor(() -> "新世界晨報 今日上線".equals(ticker.getText().toString()));
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return "跨年晚會 直播預告".equals(ticker.getText().toString());
        });
        ticker.performClick();
        assertEquals("108", IntentObjectPool.getStringExtra(started(NetEaseNewsDetailActivity.class), "id"));
    }

    /** H5: tapping a feed row opens the screen for its json_param's type (detail://1 news). */
    @Test
    public void rowOpensItsScreen() throws Exception {
        ListView list = feed(home(), 0);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent news = shadowOf(host).getNextStartedActivity();
        assertEquals(NetEaseNewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("101", IntentObjectPool.getStringExtra(news, "id"));
    }

    private static View row(ListView list, Class<?> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) return list.getChildAt(i);
        }
        return null;
    }
}

package com.mivetia.oohla.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.library.PullToRefreshListView;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.home.adapter.NeteaseNewsAdapter;
import com.oohla.newworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedActionsTest {

    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        AudioTestSupport.start();
    }

    /** The feed list of tab i, once its first page is in. */
    private ListView feed(int i) throws Exception {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        AudioFragment home = (AudioFragment) host.getSupportFragmentManager().getFragments().get(0);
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

    private static NeteaseNewsAdapter adapter(ListView list) {
        return (NeteaseNewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row of the item with this id, scrolled into view. */
    private static View row(ListView list, String id) {
        for (int i = 0; i < adapter(list).getCount(); i++) {
            if (id.equals(adapter(list).getItem(i).getId())) list.setSelection(i + list.getHeaderViewsCount());
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            if (position >= 0 && position < adapter(list).getCount() && id.equals(adapter(list).getItem(position).getId())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** H6: the play button on an audio row starts that audio in the player. */
    @Test
    public void playFromRow() throws Exception {
        ListView list = feed(1);
        TestApp.waitFor(() -> row(list, "201") != null);
        row(list, "201").findViewById(R.id.img_play).performClick();
        TestApp.waitFor(() -> AppCache.getPlayService().getPlayingMusic() != null);
        assertEquals("201", AppCache.getPlayService().getPlayingMusic().getId());
    }
}

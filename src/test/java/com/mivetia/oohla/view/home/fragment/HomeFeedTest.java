/*
 * Tests for MainActivity's home screen, covering the channel tabs and each tab's feed with its
 * ads, banner, ticker and header widgets. They also cover the city picker, the plus menu,
 * commenting and liking. Each test starts the app and server through AudioTestSupport, builds
 * MainActivity in home(), then reaches a tab's fragment through the ViewPager's
 * FragmentPagerAdapter. From there it reads the PullToRefreshListView or the channel view. Server
 * answers come after the taps that ask for them, so checks poll with TestApp.waitFor, and
 * refreshUntil pulls the list again until a condition holds. Some tests edit AppServer's menus
 * before home() so that a different set of channels is served.
 */
package com.mivetia.oohla.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.oohla.CheckCityInfoVersion;
import com.mivetia.oohla.view.audio.activity.AllChannelActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import com.mivetia.oohla.view.outlink.activity.ShoppingMainActivity;
import com.mivetia.oohla.view.home.widget.CommentDialog;
import com.mivetia.oohla.view.home.delagate.AudioItemDelagate;
import com.mivetia.oohla.view.home.delagate.DynamicItem;
import com.mivetia.oohla.view.home.delagate.FullColumnItemDelagate;
import com.mivetia.oohla.view.home.delagate.LiveVideoDelagate;
import com.mivetia.oohla.view.home.delagate.NewsBigPhotoItemWidget;
import com.mivetia.oohla.view.home.delagate.NoPictureItemDelagate;
import com.mivetia.oohla.view.home.delagate.SideGoodsDelagate;
import com.mivetia.oohla.view.home.delagate.ThreePictureItemDelagate;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.core.util.MessageWrap;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.mivetia.oohla.view.web_view.UserWebActivity;
import com.mivetia.oohla.view.ZXingCode.ScanActivity;
import com.mivetia.oohla.view.home.activity.AddFriendActivity;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.oohla.android.common.intent.IntentObjectPool;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.home.widget.AutoScrollTextView;
import com.mivetia.oohla.view.home.widget.XBanner;
import com.mivetia.oohla.widget.PageControlView;
import com.mivetia.oohla.view.Information.NetEaseNewsDetailActivity;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.library.PullToRefreshListView;
import com.mivetia.oohla.view.home.adapter.NeteaseNewsAdapter;
import com.mivetia.oohla.view.activity.MainActivity;
import com.oohla.newworld.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The application from start(), kept so the city picker test can read the saved city back
     * through CheckCityInfoVersion.
     */
    private Application app;
    /**
     * Set by home(); started() and every check of started activities read it, so they only work
     * after home() has run.
     */
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test begins from start()'s setup.
        app = AudioTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    private AudioFragment home() throws Exception {
        // setup() takes the activity through create, start and resume, so the home fragment is
        // attached by the time it is read.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dropping that start here keeps it from being taken for the first start a test checks.
        shadowOf(host).getNextStartedActivity(); // the guide or the splash over the main screen
        // The home screen is taken to be the first fragment the manager holds.
        return (AudioFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    /** The channel tabs come from the server (isdefault "0", "分类信息" dropped). */
    @Test
    public void channelTabsFromServer() throws Exception {
        AudioFragment home = home();
        TabLayout tabs = home.getView().findViewById(R.id.tableLayout);
        // Tabs appear only once the server's menus answer, so the count is polled rather than read
        // once.
        TestApp.waitFor(() -> tabs.getTabCount() == 3);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0).toString());
    }

    /** The next start of screen cls (the app's update prompt and the like may come between). */
    private Intent started(Class<?> cls) throws Exception {
        // A one-element array lets the lambda store its find, since locals captured by a lambda
        // must be effectively final.
        Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            // Each poll drains every queued start. Starts of other classes are discarded, and a
            // matching start is kept.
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
        // Waits until tab i exists; with fewer tabs, setCurrentItem and getItem below would point
        // at a missing channel.
        TestApp.waitFor(() -> tabs.getTabCount() > i);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        // Idling the main looper lets the pager attach the selected page's fragment, so its view
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        HomeMenuFragment menu = (HomeMenuFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        PullToRefreshListView pull = menu.getView().findViewById(R.id.main_pull_refresh_lv);
        // The real ListView sits inside the pull-to-refresh wrapper; adapter() and pull() walk
        // back to the wrapper and adapter from it.
        ListView list = pull.getRefreshableView();
        // The first page counts as in once the adapter is set and holds at least one row.
        TestApp.waitFor(() -> list.getAdapter() != null && adapter(list).getCount() > 0);
        return list;
    }

    /**
     * Pulls the list down again until the condition holds: the ads come by their own request, and a
     * page that arrives before them has none.
     */
    private static void refreshUntil(ListView list, BooleanSupplier condition) throws Exception {
        // Child 0 of the wrapper is used as the loading header; while it is not GONE, a refresh is
        // still running.
        View loading = pull(list).getChildAt(0);
        TestApp.waitFor(() -> {
            // No new pull is made while a load is showing, so refreshes do not pile up.
            if (loading.getVisibility() != View.GONE) return false;
            if (condition.getAsBoolean()) return true;
            // Asks for a fresh page and returns false, so waitFor polls again and sees the new
            // page once it has loaded.
            pull(list).setRefreshing(true);
            return false;
        });
    }

    private static NeteaseNewsAdapter adapter(ListView list) {
        // The list wraps the feed adapter in a HeaderViewListAdapter for its header views;
        // unwrapping gives adapter indexes that exclude the headers.
        return (NeteaseNewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static PullToRefreshListView pull(ListView list) {
        return (PullToRefreshListView) list.getParent();
    }

    /** Scrolls to the last row and pulls the list up. */
    public static void pullUp(ListView list) {
        PullToRefreshListView pull = pull(list);
        // Selecting the last row scrolls to the end of the list, where pulling up asks for more.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        // The gesture starts mid-width, 10 px above the bottom. It moves up 40 px and then 200 px
        // over 30 ms, and lifts 200 px above where it began.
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
            // Ad rows carry an ad queue and are listed by its code, and other rows by their id, so
            // one list shows both in feed order.
            ids.add(item.getAdQueue() != null ? item.getAdQueue().getCode() : item.getId());
        }
        return ids;
    }

    /** A channel's first page with its list ads by code and position, the next page after the last id. */
    @Test
    public void channelFeedPagesWithAds() throws Exception {
        ListView list = feed(home(), 0);
        // Ad codes show only when the ads' own request answered before the page, so refreshing
        // repeats until 1_1_2 is in.
        refreshUntil(list, () -> ids(list).contains("1_1_2"));
        // Eleven rows: the ads 1_1_2 and 1_1_5 sit at indexes 1 and 4 among nine items.
        assertEquals(Arrays.asList("101", "1_1_2", "102", "103", "1_1_5", "104", "105", "106", "108", "109", "110"), ids(list));
        // Index 7 is 106's row, which holds 107 as its second item. That is why 107 has no id of
        // its own in the list above.
        assertEquals("107", adapter(list).getItem(7).getDatasBean2().getId());
        pullUp(list);
        // Pulling up asks for the page after the last id, 110; its rows 111 and 112 are appended
        // at indexes 11 and 12.
        TestApp.waitFor(() -> ids(list).contains("112"));
        assertEquals(Arrays.asList("111", "112"), ids(list).subList(11, 13));
    }

    /** The audio channel's banner (slides and the banner ad at its position) and the headline ticker, each opening its item. */
    @Test
    public void bannerAndTicker() throws Exception {
        ListView list = feed(home(), 1);
        // The banner, dots and ticker are found through the list because they sit in its header
        // views.
        XBanner banner = list.findViewById(R.id.banner);
        // Child 0 of XBanner is taken as its ViewPager of slides.
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        // Waits for three pages and at least one slide view, since child 0 is clicked next.
        refreshUntil(list, () -> slides.getAdapter().getCount() == 3 && slides.getChildCount() > 0);
        slides.getChildAt(0).performClick();
        Intent audio = shadowOf(host).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("211", audio.getStringExtra("id"));
        PageControlView dots = list.findViewById(R.id.pageView);
        // One dot per slide: three.
        assertEquals(3, dots.getChildCount());
        dots.addPage(4); // a refresh with one slide more, then one with two fewer
        dots.selectPageAt(3);
        // selectPageAt(3) is only in range after addPage(4) grew the dots to four; after
        // addPage(2), index 0 is the checked one.
        assertTrue(((RadioButton) dots.getChildAt(3)).isChecked());
        dots.addPage(2);
        dots.selectPageAt(0);
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());

        AutoScrollTextView ticker = list.findViewById(R.id.text_banner);
        // The ticker first shows its first headline.
        TestApp.waitFor(() -> "新世界晨報 今日上線".equals(ticker.getText().toString()));
        TestApp.waitFor(() -> {
            // Each poll advances the main looper clock by five seconds, moving the ticker on until
            // the second headline shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return "跨年晚會 直播預告".equals(ticker.getText().toString());
        });
        ticker.performClick();
        // Other starts may be queued before the news screen, so started() finds it; the id is read
        // with IntentObjectPool's plain string extra.
        assertEquals("108", IntentObjectPool.getStringExtra(started(NetEaseNewsDetailActivity.class), "id"));
    }

    /** The city picker lists the server's cities; confirming another city saves it and the home screen tells the user. */
    @Test
    public void cityPicker() throws Exception {
        AudioFragment home = home();
        TabLayout tabs = home.getView().findViewById(R.id.tableLayout);
        // The add button is tapped only once the tabs are in.
        TestApp.waitFor(() -> tabs.getTabCount() == 3);
        home.getView().findViewById(R.id.add_image).performClick();
        // Robolectric does not launch started activities by itself, so the picker is built from
        // the intent the home screen started.
        AllChannelActivity picker = Robolectric.buildActivity(AllChannelActivity.class, started(AllChannelActivity.class)).setup().get();
        ListView cities = picker.findViewById(R.id.cityListview);
        // Four cities in the adapter and four row views laid out, since row 1's view is clicked
        // next.
        TestApp.waitFor(() -> cities.getAdapter().getCount() == 4 && cities.getChildCount() == 4);
        TestApp.settle(); // the picker's own city check
        // Row 1, confirmed with the dialog's positive button, becomes city 102, which the toast
        // names.
        cities.getChildAt(1).findViewById(R.id.linear_citylist).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes the picker, and the saved city is then read back through a new
        // CheckCityInfoVersion.
        assertTrue(picker.isFinishing());
        assertEquals("102", new CheckCityInfoVersion(app).getCityId());
        TestApp.waitFor(() -> "已切换城市：香港".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.settle(); // the tabs reload
    }

    /** Tapping a feed row opens the screen for its json_param's type (detail://1 news). */
    @Test
    public void rowOpensItsScreen() throws Exception {
        ListView list = feed(home(), 0);
        // The first feed row sits after the header views, so its list position equals the header
        // count; id 0 is its adapter index.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent news = shadowOf(host).getNextStartedActivity();
        assertEquals(NetEaseNewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("101", IntentObjectPool.getStringExtra(news, "id"));
    }

    /** The scan button opens the QR scanner. */
    @Test
    public void scanOpensScanner() throws Exception {
        home().getView().findViewById(R.id.img_scan).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home "+" menu: signed out every entry asks for a login; signed in, add friend and the circle pages. */
    @Test
    public void plusMenu() throws Exception {
        AudioFragment home = home();
        home.getView().findViewById(R.id.image_users).performClick();
        // Signed out, the tv_1 entry starts login instead of its own screen.
        latestPopup().findViewById(R.id.tv_1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // After signing in as user 2, the same tv_1 entry opens AddFriendActivity.
        AudioTestSupport.signIn("2");
        home.getView().findViewById(R.id.image_users).performClick();
        latestPopup().findViewById(R.id.tv_1).performClick();
        assertEquals(AddFriendActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Each entry is reached through a popup opened again by the button; latestPopup fails the
        // test if the newest one is not showing.
        home.getView().findViewById(R.id.image_users).performClick();
        latestPopup().findViewById(R.id.tv_3).performClick();
        assertEquals("CircleCreation", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
    }

    /** A circles channel (type "9"): its header lists circles (tap: the circle's page; more: circle search) and searches posts. */
    @Test
    public void circlesHeaderAndSearch() throws Exception {
        // A fourth menu with isdefault "0" and type "9" is added before home() builds the tabs, so
        // tab 3 becomes a circles channel.
        AppServer.array("menus").put(new JSONObject().put("id", "9").put("name", "圈子").put("site_type", "2")
                .put("type", "9").put("isdefault", "0").put("lang", "1"));
        View channel = channel(home(), 3);
        RecyclerView circles = channel.findViewById(R.id.circle_head_recycler_view);
        TestApp.waitFor(() -> circles.getChildCount() > 0);
        circles.getChildAt(0).performClick();
        Intent circle = shadowOf(host).getNextStartedActivity();
        assertEquals("CircleHome", circle.getStringExtra("url"));
        // The id extra is the circle's JSON passed through DescPassUtils.encode. The comparison is
        // exact, so the expected string's spacing and trailing space must match.
        assertEquals(DescPassUtils.encode("{\"id\":\"c1\", \"type\":\"1\"} "), circle.getStringExtra("id"));
        channel.findViewById(R.id.more_more_circle_tv).performClick();
        assertEquals("CircleSearch", shadowOf(host).getNextStartedActivity().getStringExtra("url"));

        // real_view is the channel's search entry; its screen gets type 2, encoded the same way.
        channel.findViewById(R.id.real_view).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(H5YPActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("SearchPage", search.getStringExtra("url"));
        assertEquals(DescPassUtils.encode("{\"type\":\"2\"}"), search.getStringExtra("id"));
    }

    /** A followed-media channel (type "6"): its strip opens a medium's page; "add focus" opens the subscription list once. */
    @Test
    public void followedMediaStrip() throws Exception {
        // Menu index 3 gets isdefault "0", so it is served as a tab, and tab 3 becomes the
        // followed-media channel.
        AppServer.array("menus").getJSONObject(3).put("isdefault", "0");
        AudioTestSupport.signIn("2");
        View channel = channel(home(), 3);
        RecyclerView strip = channel.findViewById(R.id.recycler_view);
        TestApp.waitFor(() -> strip.getChildCount() > 0);
        strip.getChildAt(0).findViewById(R.id.id_iv_item).performClick();
        Intent medium = shadowOf(host).getNextStartedActivity();
        assertEquals(UserWebActivity.class.getName(), medium.getComponent().getClassName());
        assertEquals("OfficialAccountsHome", medium.getStringExtra("url"));
        assertEquals(DescPassUtils.encode("{\"uid\":\"7\",\"type\":\"0\"}"), medium.getStringExtra("id"));

        channel.findViewById(R.id.linear_Focus_on).performClick();
        assertEquals("ListSubscription", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        channel.findViewById(R.id.linear_Focus_on).performClick();
        // A second tap on "add focus" starts nothing; getNextStartedActivity returns null when no
        // start is queued.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    /** A comment written on an item (CommentDialog) counts on its feed row, one after an ad row too; a further one adds to it. */
    @Test
    public void commentCountsOnRow() throws Exception {
        AudioTestSupport.signIn("2");
        ListView list = feed(home(), 2);
        // Tab 2's ad 1_3_2 shows only on a page loaded after the ads arrived, so the list is
        // refreshed until it is present.
        refreshUntil(list, () -> ids(list).contains("1_3_2"));
        assertEquals(Arrays.asList("301", "1_3_2", "302", "303", "304"), ids(list));
        // Index 4 holds item 304, whose comment count starts at "0".
        ContentsBean.DatasBean first = adapter(list).getItem(4);
        assertEquals("0", first.getComment_count());
        // The dialog gets the item's id and empty strings for its other three arguments.
        CommentDialog dialog = new CommentDialog(host, first.getId(), "", "", "");
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_comment_input)).setText("好");
        dialog.findViewById(R.id.btn_send).performClick();
        // Sending goes to the server; the row's bean shows "1" once the answer arrives.
        TestApp.waitFor(() -> "1".equals(first.getComment_count()));
        // A COMMENTS message with the item id on the default EventBus raises the same bean to "2"
        // without the server. The assert follows at once, so it relies on the subscriber running
        // during post.
        EventBus.getDefault().post(MessageWrap.getInstance(new MessageWrap.Message(first.getId()), MessageWrap.MessageWrapEnum.COMMENTS));
        assertEquals("2", first.getComment_count());
    }

    /** Liking a social post on its card counts at once and on the server. */
    @Test
    public void likePost() throws Exception {
        AudioTestSupport.signIn("2");
        ListView list = feed(home(), 2);
        View[] found = {null};
        // The assignment inside the lambda keeps the first DynamicItem row found. Only laid-out
        // children are searched, so it waits until one is on screen.
        TestApp.waitFor(() -> (found[0] = row(list, DynamicItem.class)) != null);
        View card = found[0];
        // The card's list position minus the header count gives its adapter index, and from that
        // its item id.
        String id = adapter(list).getItem(list.getPositionForView(card) - list.getHeaderViewsCount()).getId();
        card.findViewById(R.id.unzaned_lin).performClick();
        // The count reads "1" straight after the tap, before the server has answered.
        assertEquals("1", ((TextView) card.findViewById(R.id.unzaned_tv)).getText().toString());
        // The server keeps likes per post id as an array of user ids; signed-in user 2 must appear
        // in it.
        TestApp.waitFor(() -> AppServer.object("likes").optJSONArray(id) != null
                && AppServer.object("likes").optJSONArray(id).toString().contains("\"2\""));
    }

    /** Row type choice: content_type and showtype pick the row widget; paired goods (13, showtype 4) share one side-by-side row. */
    @Test
    public void rowTypes() throws Exception {
        ListView list = feed(home(), 0);
        NeteaseNewsAdapter rows = adapter(list);
        Map<String, Class<?>> types = new LinkedHashMap<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Ad rows are skipped. Each other item's view is built without a recycled view, so its
            // class is the widget the adapter chose for it.
            if (rows.getItem(i).getAdQueue() == null) types.put(rows.getItem(i).getId(), rows.getView(i, null, list).getClass());
        }
        assertEquals(AudioItemDelagate.class, types.get("101"));
        assertEquals(FullColumnItemDelagate.class, types.get("102"));
        assertEquals(NoPictureItemDelagate.class, types.get("103"));
        assertEquals(ThreePictureItemDelagate.class, types.get("104"));
        assertEquals(NewsBigPhotoItemWidget.class, types.get("105"));
        assertEquals(SideGoodsDelagate.class, types.get("106"));
        // No entry is checked for 107, since it shares 106's side-by-side row.
        assertEquals(LiveVideoDelagate.class, types.get("108"));
    }

    /** The audio channel's shop entry opens the shop of the default city; my orders asks a signed-out user to log in. */
    @Test
    public void shopAndOrders() throws Exception {
        ListView list = feed(home(), 1);
        assertEquals("the server's load_shop shows the shop", View.VISIBLE, list.findViewById(R.id.shop_down).getVisibility());
        list.findViewById(R.id.linear_commend).performClick();
        Intent shop = shadowOf(host).getNextStartedActivity();
        assertEquals(ShoppingMainActivity.class.getName(), shop.getComponent().getClassName());
        // app_id is read as a plain string extra through IntentObjectPool.
        assertEquals("398", IntentObjectPool.getStringExtra(shop, "app_id"));
        list.findViewById(R.id.linear_order).performClick();
        // No user is signed in here, so "my orders" starts login.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** A signed-in user's unfinished orders show the dot on "my orders". */
    @Test
    public void unreadOrderDot() throws Exception {
        AudioTestSupport.signIn("2");
        View dot = feed(home(), 1).findViewById(R.id.view_count);
        // The dot is polled because the order state arrives from the server.
        TestApp.waitFor(() -> dot.getVisibility() == View.VISIBLE);
    }

    /** The view of tab i's channel fragment. */
    private View channel(AudioFragment home, int i) throws Exception {
        TabLayout tabs = home.getView().findViewById(R.id.tableLayout);
        // Same walk as feed(), but it returns the fragment's whole view, for channels whose header
        // widgets sit outside a feed list.
        TestApp.waitFor(() -> tabs.getTabCount() > i);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static View latestPopup() {
        // The application shadow gives the popup most recently shown; the assert fails a test
        // whose tap opened nothing.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static View row(ListView list, Class<?> type) {
        // Only laid-out children are checked, so rows scrolled off screen are not found; returns
        // null when none match.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) return list.getChildAt(i);
        }
        return null;
    }
}

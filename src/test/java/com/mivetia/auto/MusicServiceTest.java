/*
 * A Robolectric test that runs MusicService as a media browser service and browses it the way a
 * car would. It binds the service by hand through the shadow application and connects a
 * MediaBrowserCompat. It then subscribes first to the root and then to one menu, checking the menu
 * ids in order and the ids and titles of that menu's playable items.
 */
package com.mivetia.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.mivetia.oohla.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /** A car's media browser lists the audio menus, and under a menu the audios it holds. */
    @Test
    public void carBrowsesMenusAndTheirAudios() throws Exception {
        ComponentName name = new ComponentName(app, MusicService.class);
        MusicService service = Robolectric.setupService(MusicService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name);
        // Robolectric does not connect a bind to a service by itself. Registering this intent with
        // the service's onBind binder lets MediaBrowserCompat's bindService reach this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));

        // A one-element array, so the anonymous callback can set a flag that the test then reads.
        boolean[] connected = {false};
        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }
        }, null);
        browser.connect();
        // Subscribing and getRoot need a connected browser, so the test goes on only after
        // onConnected has set the flag.
        TestApp.waitFor(() -> connected[0]);

        // Both subscriptions share this callback, and each onChildrenLoaded call appends a list.
        // The size therefore counts the loads received: 1 after the root and 2 after the menu.
        List<List<MediaBrowserCompat.MediaItem>> loaded = new ArrayList<>();
        MediaBrowserCompat.SubscriptionCallback callback = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                loaded.add(children);
            }
        };
        browser.subscribe(browser.getRoot(), callback);
        TestApp.waitFor(() -> loaded.size() == 1);
        List<String> menus = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : loaded.get(0)) menus.add(item.getMediaId());
        // Menu ids in order. The second one, checked next to be browsable, is the menu subscribed
        // to below.
        assertEquals(Arrays.asList("推荐", "音频", "动态", "直播", "分类信息"), menus);
        assertTrue(loaded.get(0).get(1).isBrowsable());

        browser.subscribe("音频", callback);
        TestApp.waitFor(() -> loaded.size() == 2);
        List<String> tracks = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : loaded.get(1)) {
            // Every child of the menu must be playable, not browsable.
            assertTrue(item.isPlayable());
            // Each entry is the media id and the title joined by a space, the form the expected
            // list uses.
            tracks.add(item.getMediaId() + " " + item.getDescription().getTitle());
        }
        // 211 and 212 open a page of their own (target "1"), so they are no tracks.
        assertEquals(Arrays.asList("201 新世界晨報", "202 城市夜話", "203 美食電台 第一集", "204 美食電台 第二集",
                "205 午後爵士", "206 故事時間", "207 週末旅遊"), tracks);
    }
}

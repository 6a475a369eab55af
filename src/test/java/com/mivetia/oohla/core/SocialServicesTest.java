/*
 * Runs the follow, like and share services as user 2, whom setUp signs in. Each test checks both
 * the codes the services return and the arrays and counts they leave in the server state, read
 * back through AppServer. followed wraps GETBSFollow to list the uids user 2 follows, newest
 * first. It takes the last id already loaded and a page size.
 */
package com.mivetia.oohla.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSAddLike;
import com.mivetia.oohla.core.mode.home_list.FocusDean;
import com.mivetia.oohla.core.mode.home_list.Follow;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSCommandmedialist;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSFollow;
import com.mivetia.oohla.core.mode.share.biz.ShareBSStatistics;
import com.mivetia.oohla.core.mode.subscription.api.biz.WeiboBSAddUserFocus;
import com.mivetia.oohla.core.mode.subscription.api.biz.WeiboBSDelUserFocus;
import com.mivetia.oohla.core.mode.user.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** The social calls: follows, likes and shares. */
@RunWith(RobolectricTestRunner.class)
public class SocialServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        User bob = new User();
        bob.setServerId("2");
        bob.setToken("token-2");
        NMApplicationContext.getInstance().setCurrentUser(bob);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followThenUnfollow() throws Exception {
        // Before any change, user 2 follows users 1 and 7 in the seed.
        assertEquals(List.of("1", "7"), followed("", "20"));

        // The new follow goes to the front of user 2's follow array on the server and to the front
        // of the list.
        assertEquals(100, new WeiboBSAddUserFocus(app, "6").syncExecute());
        assertEquals("6", AppServer.object("follows").getJSONArray("2").getString(0));
        assertEquals("newest first", List.of("6", "1", "7"), followed("", "20"));
        // After the last loaded id 1, a page size of 1 returns only user 7.
        assertEquals("the page after the last one loaded", List.of("7"), followed("1", "1"));
        // The recommended strip lists user 6 first and marks it as followed by the caller.
        List<FocusDean.Focus> strip = (List<FocusDean.Focus>) new GETBSCommandmedialist(app, "1").syncExecute();
        assertEquals("6", strip.get(0).getUid());
        assertEquals("1", strip.get(0).getFollow());

        // Unfollowing leaves the two seeded follows, both in the list and in the server array.
        assertEquals(100, new WeiboBSDelUserFocus(app, "6").syncExecute());
        assertEquals(List.of("1", "7"), followed("", "20"));
        assertEquals(2, AppServer.object("follows").getJSONArray("2").length());

        // Signed out, a follow is refused with 300.
        NMApplicationContext.getInstance().setCurrentUser(null);
        assertEquals("signed out", 300, new WeiboBSAddUserFocus(app, "6").syncExecute());
    }

    @SuppressWarnings("unchecked")
    private List<String> followed(String lastId, String pageItem) throws Exception {
        List<String> ids = new ArrayList<>();
        for (Follow.Users user : (List<Follow.Users>) new GETBSFollow(app, "2", "", lastId, pageItem, "0").syncExecute()) {
            ids.add(user.getUid());
        }
        return ids;
    }

    @Test
    public void secondLikeIsRefused() throws Exception {
        // A repeat like from user 4 on content 202 gets 201, and so does a like on 201, which the
        // seed already holds. Content 202 stores a single like.
        assertEquals(100, new LiveBSAddLike(app, "202", "4").syncExecute());
        assertEquals(201, new LiveBSAddLike(app, "202", "4").syncExecute());
        assertEquals("liked before, in the seed", 201, new LiveBSAddLike(app, "201", "4").syncExecute());
        assertEquals(1, AppServer.object("likes").getJSONArray("202").length());

        // A different user, 6, can like 202; after that, a like from user 4 is answered with 100.
        assertEquals(100, new LiveBSAddLike(app, "202", "6").syncExecute());
        assertEquals(100, new LiveBSAddLike(app, "202", "4").syncExecute());
    }

    @Test
    public void shareIsCounted() throws Exception {
        // Each call adds one to the count for content 201 under the given key, whether signed in
        // or not. Counts of 3 and 2 therefore mean the seed already held 2 under key 7 and 1 under
        // key 11.
        assertEquals(100, new ShareBSStatistics(app, "1", "201", "7").syncExecute());
        NMApplicationContext.getInstance().setCurrentUser(null);
        assertEquals(100, new ShareBSStatistics(app, "1", "201", "11").syncExecute());
        JSONObject counts = AppServer.object("shares").getJSONObject("1").getJSONObject("201");
        assertEquals(3, counts.getInt("7"));
        assertEquals(2, counts.getInt("11"));
    }
}

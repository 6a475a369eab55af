/*
 * Exercises the feed, advert, collection, vote, order-count and proxy services as user 2, whom
 * setUp signs in with a server id and a token. page wraps GETBSInformationList, whose arguments
 * are the type, the page number, the menu and the last id already loaded. ids reduces a page to
 * its item ids, so a whole page is compared in one assertion. Several tests change the server
 * state and then read the feed again, so each depends on the order of its own calls. TestApp.start
 * gives every test a fresh server state.
 */
package com.mivetia.oohla.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.ad.AdQueue;
import com.mivetia.oohla.core.mode.ad.AdQueueCache;
import com.mivetia.oohla.core.mode.ad.service.biz.AdBSGetAll;
import com.mivetia.oohla.core.mode.ad.service.biz.AdQueueCacheBSLoad;
import com.mivetia.oohla.core.mode.collection.biz.AddBSActiveData;
import com.mivetia.oohla.core.mode.collection.biz.BSBlackAdd;
import com.mivetia.oohla.core.mode.collection.biz.BSDisinclineContent;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSAddUserFocus;
import com.mivetia.oohla.core.mode.collection.biz.LiveBSDelUserFocus;
import com.mivetia.oohla.core.mode.home.api.AddActiveDataMode;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSInformationList;
import com.mivetia.oohla.core.mode.home_list.biz.GETBSInformationListProxy;
import com.mivetia.oohla.core.mode.live.LiveStatus;
import com.mivetia.oohla.core.mode.live.biz.LiveBSGetStatusByServer;
import com.mivetia.oohla.core.mode.location.Count;
import com.mivetia.oohla.core.mode.location.biz.UnBSread_Count;
import com.mivetia.oohla.core.mode.user.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** The feed calls. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        User bob = new User();
        bob.setServerId("2");
        bob.setToken("token-2");
        NMApplicationContext.getInstance().setCurrentUser(bob);
    }

    /**
     * syncExecute returns Object; the cast to a list is unchecked, hence the annotation.
     */
    @SuppressWarnings("unchecked")
    private List<ContentsBean.DatasBean> page(String type, String page, String menu, String lastId) throws Exception {
        return (List<ContentsBean.DatasBean>) new GETBSInformationList(app, type, page, menu, lastId).syncExecute();
    }

    private List<String> ids(List<ContentsBean.DatasBean> items) {
        List<String> ids = new ArrayList<>();
        for (ContentsBean.DatasBean item : items) ids.add(item.getId());
        return ids;
    }

    /** Ten a page, the next page after the last id loaded; counts and flags are the caller's. */
    @Test
    public void feedPagesByLastId() throws Exception {
        // Menu 1 holds twelve items, of which the first page returns ten.
        List<ContentsBean.DatasBean> first = page("0", "1", "1", "");
        assertEquals(List.of("101", "102", "103", "104", "105", "106", "107", "108", "109", "110"), ids(first));
        // Passing 110, the last id loaded, yields the remaining two items. The page number alone
        // does not pick the page: after 112, or after the unknown id 999, the result is empty.
        assertEquals(List.of("111", "112"), ids(page("0", "2", "1", "110")));
        assertEquals("after the last item", List.of(), ids(page("0", "3", "1", "112")));
        assertEquals("an unknown last id", List.of(), ids(page("0", "2", "1", "999")));
        // Type 1 on menu 4 keeps only audio items, which here is just 402.
        assertEquals("type 1: audio only", List.of("402"), ids(page("1", "1", "4", "")));

        // The third item of menu 2 is audio 201. Its like count, comment count and is_like flag
        // are filled in for the caller, user 2.
        ContentsBean.DatasBean audio = page("0", "1", "2", "").get(2);
        assertEquals("201", audio.getId());
        assertEquals("2", audio.getLike_count());
        assertEquals("1", audio.getIs_like());
        assertEquals("3", audio.getComment_count());
    }

    /** The queues carry the codes the feed sorts them by; a client with the current version gets none. */
    @Test
    @SuppressWarnings("unchecked")
    public void adsByCode() throws Exception {
        // Version 0 is older than the server's, so all queues come back. Each queue is written as
        // code@position/source, so all three fields are checked in one list.
        AdBSGetAll all = new AdBSGetAll(app);
        all.setCurrentVersion("0");
        List<AdQueue> queues = ((AdBSGetAll.ServiceResult) all.syncExecute()).getQueueList();
        List<String> codes = new ArrayList<>();
        for (AdQueue queue : queues) codes.add(queue.getCode() + "@" + queue.getShowAtPosition() + "/" + queue.getContentSource());
        assertEquals(List.of("1_22_1_2@2/0", "1_22_3@3/0", "1_1_2@2/2", "1_1_5@5/1", "1_3_2@2/9"), codes);
        assertEquals("http://127.0.0.1:18765/ad/list", queues.get(1).getAds().get(0).getTargetUrl());

        // A client already at version 3 receives an empty queue list.
        AdBSGetAll current = new AdBSGetAll(app);
        current.setCurrentVersion("3");
        assertTrue(((AdBSGetAll.ServiceResult) current.syncExecute()).getQueueList().isEmpty());

        // The cached queue is picked by type number: type 17 has a queue with a show length of 5,
        // and type 3 has none, so the call returns null.
        AdQueueCacheBSLoad startup = new AdQueueCacheBSLoad(app);
        startup.setAdQueueType(17);
        assertEquals("5", ((AdQueueCache) startup.syncExecute()).getAdQueue().getShowlong());
        AdQueueCacheBSLoad none = new AdQueueCacheBSLoad(app);
        none.setAdQueueType(3);
        assertNull(none.syncExecute());
    }

    /** "fewer like this" and blocking hide items from the caller only. */
    @Test
    public void fewerLikeThisAndBlock() throws Exception {
        // User 2 marks item 304 as unwanted and blocks user 5. Menu 3 then lacks both 301 and 304,
        // leaving 302 and 303.
        assertEquals(100, new BSDisinclineContent(app, "304", "0").syncExecute());
        assertEquals(100, new BSBlackAdd(app, "5").syncExecute());
        assertEquals(List.of("302", "303"), ids(page("0", "1", "3", "")));
        // Blocking the unknown user 99 gives 202.
        assertEquals(202, new BSBlackAdd(app, "99").syncExecute());

        // Signed out, menu 3 shows all four items again, so both filters apply to user 2 only;
        // blocking while signed out gives 300.
        NMApplicationContext.getInstance().setCurrentUser(null);
        assertEquals(List.of("301", "302", "303", "304"), ids(page("0", "1", "3", "")));
        assertEquals(300, new BSBlackAdd(app, "5").syncExecute());
    }

    /** One vote on a single-choice vote, taken back once; an ended vote takes none. */
    @Test
    public void votes() throws Exception {
        // The arguments are the vote id, the option id, and 0 to vote or 1 to take the vote back.
        // The first vote gives two participants and a count of 1 on option 6011.
        AddActiveDataMode voted = (AddActiveDataMode) new AddBSActiveData(app, "601", "6011", "0").syncExecute();
        assertEquals("100", voted.getStatus());
        assertEquals("2", voted.getActive_user_count());
        assertEquals("1", voted.getActive_topic().get(0).getCount());
        assertEquals("1", voted.getActive_topic().get(0).getUser_count());
        // Statuses here are strings, unlike the integer codes of the other services. On this
        // single-choice vote, a second option is refused with 203. Taking the vote back works once
        // and then gives 206. The ended vote 602 gives 205, and an unknown option gives 200.
        assertEquals("203", ((AddActiveDataMode) new AddBSActiveData(app, "601", "6013", "0").syncExecute()).getStatus());
        assertEquals("100", ((AddActiveDataMode) new AddBSActiveData(app, "601", "6011", "1").syncExecute()).getStatus());
        assertEquals("206", ((AddActiveDataMode) new AddBSActiveData(app, "601", "6011", "1").syncExecute()).getStatus());
        assertEquals("205", ((AddActiveDataMode) new AddBSActiveData(app, "602", "6021", "0").syncExecute()).getStatus());
        assertEquals("200", ((AddActiveDataMode) new AddBSActiveData(app, "601", "999", "0").syncExecute()).getStatus());

        // After the take-back, the feed shows one participant and no users on the first option, so
        // the feed reads the same vote state.
        ContentsBean.DatasBean vote = page("0", "1", "3", "").get(0);
        assertEquals("1", vote.getActivitys().get(0).getActive_user_count());
        assertEquals("0", vote.getActivitys().get(0).getForm_json().get(0).getUser_count());
    }

    /** Collecting shows in the caller's feed only; a live's state comes by its content id. */
    @Test
    public void collectAndLiveStatus() throws Exception {
        // Collecting the same item twice still stores one entry for user 2, as the array length of
        // 1 shows.
        assertEquals(100, new LiveBSAddUserFocus(app, "401", "8").syncExecute());
        assertEquals(100, new LiveBSAddUserFocus(app, "401", "8").syncExecute());
        assertEquals("1", page("0", "1", "4", "").get(0).getIs_collect());
        assertEquals(1, AppServer.object("collects").getJSONArray("2").length());
        // Removing the collect turns is_collect back to 0 in user 2's feed.
        assertEquals(100, new LiveBSDelUserFocus(app, "401", "8").syncExecute());
        assertEquals("0", page("0", "1", "4", "").get(0).getIs_collect());
        // Item 201 is collected by user 1 in the seed, yet user 2 sees 0, so the flag belongs to
        // the caller.
        assertEquals("collected by user 1 in the seed", "0", page("0", "1", "2", "").get(2).getIs_collect());

        // The first argument is empty, so the status is found by content id 401; the live is on
        // and belongs to user 6.
        LiveStatus status = (LiveStatus) new LiveBSGetStatusByServer(app, "", "401").syncExecute();
        assertEquals("1", status.getStatus());
        assertEquals("6", status.getLiveInfo().getUid());
    }

    /** The unread-order dot counts the caller's unfinished orders. */
    @Test
    public void unfinishedOrders() throws Exception {
        // User 2 has one unfinished order; after switching to user 3, the count is 0.
        assertEquals("1", ((Count) new UnBSread_Count(app).syncExecute()).getCount());
        User carol = new User();
        carol.setServerId("3");
        carol.setToken("token-3");
        NMApplicationContext.getInstance().setCurrentUser(carol);
        assertEquals("0", ((Count) new UnBSread_Count(app).syncExecute()).getCount());
    }

    /** The car audio source waits off the UI thread until the success handler has run. */
    @Test
    public void proxyWaitsForItsHandler() throws Exception {
        // Built with a null context and started from a plain thread, not from the main thread.
        GETBSInformationListProxy proxy = new GETBSInformationListProxy(null, "1", "1", "2", "");
        List<Object> got = new ArrayList<>();
        proxy.setOnSuccessHandler((service, result) -> got.add(result));
        boolean[] waited = new boolean[1];
        // proxyAsyncExecute starts the call, and waitFor blocks this thread until the success
        // handler has run, so got should already hold the result when waitFor returns.
        Thread waiter = new Thread(() -> {
            try {
                proxy.proxyAsyncExecute();
                proxy.waitFor();
                waited[0] = !got.isEmpty();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        waiter.start();
        // Keeps pumping the main looper until the waiting thread ends, within waitFor's ten-second
        // limit.
        TestApp.waitFor(() -> !waiter.isAlive());
        // waited is written on the other thread. Reading it is reliable because isAlive returned
        // false, and a thread's end happens-before that result.
        assertTrue(waited[0]);
        assertFalse(((List<?>) got.get(0)).isEmpty());
    }
}

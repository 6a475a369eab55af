/*
 * Checks the NewsPlugin actions on a news detail screen: each open action must answer success and
 * start the screen it names, and showMessageUI must show its text as a toast. newsPage builds the
 * detail screen with its extras passed through IntentObjectPool. opened wraps one call and returns
 * the class of the screen it started.
 */
package com.mivetia.oohla.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.Information.NetEaseCommentListActivity;
import com.mivetia.oohla.view.Information.NetEaseNewsAlbumActivity;
import com.mivetia.oohla.view.Information.NetEaseNewsDetailActivity;
import com.mivetia.oohla.view.Information.NetEaseWriteCommentActivity;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;
import com.oohla.android.common.intent.IntentObjectPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsBridgeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /**
     * The detail screen reads id and url through IntentObjectPool, not plain extras; the url
     * points at the local test server.
     */
    private BridgeSupport newsPage() {
        Intent intent = new Intent(app, NetEaseNewsDetailActivity.class);
        IntentObjectPool.putStringExtra(intent, "id", "1");
        IntentObjectPool.putStringExtra(intent, "url", "http://127.0.0.1:18765/news/1");
        return new BridgeSupport(NetEaseNewsDetailActivity.class, intent);
    }

    /**
     * Asserts success, then pops the next started screen; if the call started none, getComponent
     * throws on null and the test fails there.
     */
    private static String opened(BridgeSupport page, String action, String args) {
        assertTrue(page.exec("NewsPlugin", action, args).contains(",true,0,"));
        Intent next = page.nextStarted();
        return next.getComponent().getClassName();
    }

    /** A news page opens the detail, comment list, comment box, album viewer and advert it names, and answers each call. */
    @Test
    public void newsPageOpensItsScreens() {
        BridgeSupport page = newsPage();
        // Opening a detail from a detail page starts another detail screen.
        assertEquals(NetEaseNewsDetailActivity.class.getName(),
                opened(page, "openNewsDetailUI", "[{\"id\":\"2\",\"title\":\"T\",\"url\":\"http://127.0.0.1:18765/news/2\"}]"));
        assertEquals(NetEaseCommentListActivity.class.getName(), opened(page, "openNewsCommentListUI", "[{\"newsId\":\"1\",\"state\":\"0\"}]"));
        assertEquals(NetEaseWriteCommentActivity.class.getName(), opened(page, "openNewsSendCommentUI", "[{\"newsId\":\"1\"}]"));
        // current_no 0 with a one-image image_vo list is enough to open the album viewer.
        assertEquals(NetEaseNewsAlbumActivity.class.getName(), opened(page, "openNewImagesViewUI",
                "[{\"id\":\"1\",\"type\":1,\"current_no\":0,\"image_vo\":[{\"no\":\"1\",\"title\":\"a\",\"src\":\"http://127.0.0.1/a.jpg\"}]}]"));
        // An advert of type "1" opens in the in-app browser.
        assertEquals(WebBrowserActivity.class.getName(), opened(page, "openNewsAdvertiseUI", "[{\"type\":\"1\",\"url\":\"http://127.0.0.1/ad\"}]"));
        assertTrue(page.exec("NewsPlugin", "showMessageUI", "[{\"content\":\"hello\"}]").contains(",true,0,"));
        // The toast shows the content text exactly as passed.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}

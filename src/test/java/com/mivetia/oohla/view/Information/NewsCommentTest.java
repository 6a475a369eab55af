/*
 * Checks writing and listing news comments through the real write and list screens against the
 * local test server. setUp logs in user "2", and writeScreen opens the write screen for a news id.
 * send types the text and presses send. Saved comments are read back from the test server's
 * "comments" object, keyed by news id, and the list screen is polled until the server's answer
 * arrives. tearDown lets any pending server answers finish.
 */
package com.mivetia.oohla.view.Information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.login.LoginActivity;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NewsCommentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The user has a server id and token but no name.
        app = TestApp.start();
        User user = new User();
        user.setServerId("2");
        user.setToken("token-2");
        NMApplicationContext.getInstance().setCurrentUser(user);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    private NetEaseWriteCommentActivity writeScreen(String newsId) {
        Intent intent = new Intent(app, NetEaseWriteCommentActivity.class);
        // The write screen's key is "params_news_id", while the list screen uses "param_news_id".
        IntentObjectPool.putStringExtra(intent, "params_news_id", newsId);
        return Robolectric.buildActivity(NetEaseWriteCommentActivity.class, intent).setup().get();
    }

    private void send(NetEaseWriteCommentActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.comment_edit)).setText(text);
        screen.findViewById(R.id.comment_send).performClick();
    }

    /** A comment written on a news item is saved, and the comment list shows it. */
    @Test
    public void writtenCommentShowsInTheList() throws Exception {
        NetEaseWriteCommentActivity write = writeScreen("n7");
        send(write, "说得好");
        // The write screen closes only after a successful save, so closing is the signal that
        // saving is done.
        TestApp.waitFor(write::isFinishing);
        JSONArray saved = AppServer.object("comments").getJSONArray("n7");
        assertEquals("说得好", saved.getJSONObject(0).getString("content"));
        // The nickname "Bob" is not taken from the user set up here, which has no name.
        assertEquals("Bob", saved.getJSONObject(0).getString("nickname"));
        // The "WriteComment" preference holding its own key is the flag checked here after a
        // comment is saved.
        assertEquals("the news page refreshes its comments", "WriteComment",
                SharedPreferencesUtil.getString(app, "WriteComment", ""));

        Intent intent = new Intent(app, NetEaseCommentListActivity.class);
        IntentObjectPool.putStringExtra(intent, "param_news_id", "n7");
        IntentObjectPool.putStringExtra(intent, "param_state", "1");
        NetEaseCommentListActivity list = Robolectric.buildActivity(NetEaseCommentListActivity.class, intent).setup().get();
        ListView comments = list.findViewById(R.id.comment_list);
        // The list loads from the server asynchronously, so the test polls until the one saved
        // comment is shown.
        TestApp.waitFor(() -> comments.getAdapter().getCount() == 1);

        list.findViewById(R.id.comment_write).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NetEaseWriteCommentActivity.class.getName(), next.getComponent().getClassName());
        // The list passes its news id on to the write screen as a plain extra.
        assertEquals("n7", next.getStringExtra("params_news_id"));
    }

    /** An empty comment is not sent; a signed-out user is sent to sign in. */
    @Test
    public void emptyOrSignedOutCommentIsNotSaved() throws Exception {
        NetEaseWriteCommentActivity write = writeScreen("n8");
        // Text of spaces only counts as empty: the empty-comment toast shows.
        send(write, "  ");
        assertEquals(app.getString(R.string.news_comment_empty), ShadowToast.getTextOfLatestToast());

        NMApplicationContext.getInstance().setCurrentUser(null);
        send(write, "hello");
        // Logged out, sending opens the login screen instead of saving; the screen stays open and
        // nothing is stored for "n8".
        TestApp.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
        assertFalse(write.isFinishing());
        assertFalse(AppServer.object("comments").has("n8"));
    }

    /** The comment list of a news item without comments says so. */
    @Test
    public void listWithoutCommentsSaysSo() throws Exception {
        Intent intent = new Intent(app, NetEaseCommentListActivity.class);
        IntentObjectPool.putStringExtra(intent, "param_news_id", "n9");
        NetEaseCommentListActivity list = Robolectric.buildActivity(NetEaseCommentListActivity.class, intent).setup().get();
        TextView empty = list.findViewById(R.id.comment_empty);
        // Polls until the empty-state text is shown, then checks that the list holds no rows.
        TestApp.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) list.findViewById(R.id.comment_list)).getAdapter().getCount());
    }
}

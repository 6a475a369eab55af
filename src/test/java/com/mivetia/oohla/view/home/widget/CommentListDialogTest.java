/*
 * Tests the comments sheet for an audio against the AppServer fixture. The first test signs in
 * user "2" and opens the sheet for audio "201". It checks the loaded list and count label, then
 * writes a comment through CommentDialog and expects it on top with the count raised. With the
 * current user cleared, the same field instead starts LoginActivity. The second test pads the
 * fixture's comments for "201" to 22, expects 20 on first load and all 22 after a pull up. Each
 * test calls AudioTestSupport.start before building any screen.
 */
package com.mivetia.oohla.view.home.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.home_list.AudioComment;
import com.mivetia.oohla.library.PullToRefreshListView;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.home.fragment.HomeFeedTest;
import com.mivetia.oohla.view.login.LoginActivity;
import com.oohla.newworld.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CommentListDialogTest {

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The comments sheet lists an audio's comments; a comment written there appears first in it. */
    @Test
    public void writtenCommentAppearsInTheList() throws Exception {
        AudioTestSupport.start();
        AudioTestSupport.signIn("2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "201" is the audio whose comments the fixture keys under "201", the same key the paging
        // test extends.
        Comment_List_Dialog sheet = new Comment_List_Dialog(activity, "201", "");
        sheet.show();
        ListView list = ((PullToRefreshListView) sheet.findViewById(R.id.audio_comments)).getRefreshableView();
        TextView count = sheet.findViewById(R.id.text_coment);
        // The sheet's server answers arrive asynchronously, so the test polls until both the
        // adapter is set and the count label has text; asserting straight after show would see
        // empty views.
        TestApp.waitFor(() -> list.getAdapter() != null && count.length() > 0);
        // The adapter's count includes header views, so they are subtracted to count comments
        // alone; the fixture holds 3 for audio 201.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("共3條評論", count.getText().toString());

        sheet.findViewById(R.id.et_comment).performClick();
        // With a user signed in, clicking the write field opens CommentDialog as the latest
        // dialog.
        CommentDialog write = (CommentDialog) ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.et_comment_input)).setText("主持人讲得真好");
        write.findViewById(R.id.btn_send).performClick();
        // Both the row count and the label must update before the new row is checked, since they
        // may change at different moments.
        TestApp.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 4 && "共4條評論".equals(count.getText().toString()));
        // Position getHeaderViewsCount() is the first comment row, so the written comment must be
        // placed first, not appended.
        assertEquals("主持人讲得真好", ((AudioComment.CommentDean) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent());
        assertEquals("Bob", ((AudioComment.CommentDean) list.getAdapter().getItem(list.getHeaderViewsCount())).getNickname());

        // Clearing the current user makes the same click start LoginActivity instead of opening a
        // dialog.
        NMApplicationContext.getInstance().setCurrentUser(null);
        sheet.findViewById(R.id.et_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pull up on the sheet adds the next page of comments under the first. */
    @Test
    public void pullUpAddsTheNextPage() throws Exception {
        AudioTestSupport.start();
        // Changes the fixture's comment array for audio 201 in place, before the sheet is built,
        // so its first request already sees the padded list.
        JSONArray comments = AppServer.object("comments").getJSONArray("201");
        // Starting at the current length, copies entry 0 under a new id until there are 22; with
        // the fixture's 3 comments this adds ids "201-4" through "201-22". Copying through
        // toString keeps put from altering entry 0 itself.
        for (int i = comments.length(); i < 22; i++) {
            comments.put(new JSONObject(comments.getJSONObject(0).toString()).put("id", "201-" + (i + 1)));
        }
        Comment_List_Dialog sheet = new Comment_List_Dialog(Robolectric.buildActivity(Activity.class).setup().get(), "201", "");
        sheet.show();
        ListView list = ((PullToRefreshListView) sheet.findViewById(R.id.audio_comments)).getRefreshableView();
        // Footer views are subtracted too, so only comment rows are counted; the first page
        // carries 20 of the 22.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 20);
        HomeFeedTest.pullUp(list);
        // The remaining 2 arrive as the next page and are added below the first 20.
        TestApp.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 22);
    }
}

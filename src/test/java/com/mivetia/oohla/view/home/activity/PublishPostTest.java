/*
 * Checks the composer's basic path: text, circle and audience reach the server and the screen
 * closes; a blank post is refused; a recommended circle can be joined from the picker, while a
 * circle that refuses posting is turned down. Each test opens its own composer, works the circle
 * and audience popups, then either sends and reads lastPost or checks the latest toast.
 * AppServer's stored data is read directly to see server-side effects such as a circle's count or
 * members. tearDown settles pending server answers.
 */
package com.mivetia.oohla.view.home.activity;

import static com.mivetia.oohla.view.home.activity.PublishTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.oohla.newworld.R;

import org.json.JSONObject;
import com.mivetia.oohla.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** A post with text, circle and audience; picking or joining the circle. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** Text, a circle of the user's and the in-circle audience reach the server; the screen closes. */
    @Test
    public void publishTextInCircleToMembers() throws Exception {
        PublishInfoActivity activity = openComposer(app);
        // Send stays disabled until something has been typed.
        assertFalse("nothing to send yet", activity.findViewById(R.id.btn_right).isEnabled());
        ((EditText) activity.findViewById(R.id.content_et)).setText("週末去海邊");

        click(activity, R.id.linear_circle);
        await(() -> shows(popup(), "悉尼生活圈") && shows(popup(), "讀書會"));
        row(popup(), "悉尼生活圈").performClick();
        // Picking a circle is answered through the server, so the test waits for the circle label
        // instead of reading it at once.
        await(() -> "悉尼生活圈".equals(((TextView) activity.findViewById(R.id.tv_circle)).getText().toString()));

        click(activity, R.id.ll_visible_range);
        row(popup(), "圈內可見").performClick();
        assertEquals("圈內可見", ((TextView) activity.findViewById(R.id.tv_range)).getText().toString());

        click(activity, R.id.btn_right);
        await(activity::isFinishing);
        JSONObject post = lastPost();
        assertEquals("週末去海邊", post.getString("desc"));
        assertEquals("c1", post.getJSONObject("circle").getString("id"));
        assertEquals("1", post.getString("people_id"));
        assertEquals("1", post.getJSONObject("media").getString("uid"));
        // The server's copy of the first circle shows con_count 13 after the post.
        assertEquals(13, AppServer.array("circles").getJSONObject(0).getInt("con_count"));
        // The first broadcast after sending carries refreshPage as its message.
        assertEquals("refreshPage", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("message"));
    }

    /** Blank text with no module is refused before anything is sent. */
    @Test
    public void blankPostIsRefused() throws Exception {
        PublishInfoActivity activity = openComposer(app);
        ((EditText) activity.findViewById(R.id.content_et)).setText("   ");
        assertTrue(activity.findViewById(R.id.btn_right).isEnabled());
        click(activity, R.id.btn_right);
        assertEquals("请输入标题内容或至少添加一个模块", ShadowToast.getTextOfLatestToast());
        // Feed 3 on the server still holds its four entries, so the refused post was not added.
        assertEquals("nothing reached the feed", 4, AppServer.object("contents").getJSONArray("3").length());
        assertFalse(activity.isFinishing());
    }

    /** A recommended circle is joined from its card and becomes the post's circle; the server counts the new member. */
    @Test
    public void joinRecommendedCircle() throws Exception {
        PublishInfoActivity activity = openComposer(app);
        click(activity, R.id.linear_circle);
        await(() -> shows(popup(), "美食探店"));
        row(popup(), "美食探店").performClick();
        idle();
        // btLogin on the recommended circle's card joins it; the user id 1 is then the fourth
        // member of the server's third circle.
        popup().findViewById(R.id.btLogin).performClick();
        await(() -> "美食探店".equals(((TextView) activity.findViewById(R.id.tv_circle)).getText().toString()));
        assertEquals("1", AppServer.array("circles").getJSONObject(2).getJSONArray("members").getString(3));

        // a circle whose members may not post is refused
        click(activity, R.id.linear_circle);
        await(() -> shows(popup(), "攝影同好會"));
        row(popup(), "攝影同好會").performClick();
        // The refusal arrives as a toast after the server answers, so the test waits for it, and
        // the circle picked earlier stays on the card.
        await(() -> "管理員未開啟圈內動態發佈權限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("美食探店", ((TextView) activity.findViewById(R.id.tv_circle)).getText().toString());
    }
}

/*
 * Checks the like button of a ReadAdapter row against the likes that the server records. User 1
 * signs in, and a row is built by hand for audio 201 with a like count of 2. The first click must
 * raise the shown count to 3 and add one entry to the server's list for 201. The second click must
 * change neither, and must show a refusal toast instead.
 */
package com.mivetia.oohla.view.audio.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.audio.AudioBean;
import com.mivetia.oohla.core.util.GsonUtil;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ReadAdapterTest {

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** A like counts once on the server; a second like is refused as "already liked". */
    @Test
    public void secondLikeIsRefused() throws Exception {
        AudioTestSupport.start();
        // The like is sent as the signed-in user "1", the value that appears last in the server's
        // list below.
        AudioTestSupport.signIn("1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The audio is parsed from JSON as the app would receive it, with like_count as the string
        // "2".
        AudioBean.Audio audio = GsonUtil.gsonToBean("{\"id\":\"201\",\"name\":\"早间新闻\",\"nickname\":\"新世界電台\","
                + "\"timedesc\":\"03:00\",\"addtime\":\"2026-12-01 08:00:00\",\"like_count\":\"2\"}", AudioBean.Audio.class);
        // Passing null as convertView forces a fresh row to be inflated. The FrameLayout serves as
        // the parent the row is laid out against.
        View row = new ReadAdapter(activity, List.of(audio)).getView(0, null, new FrameLayout(activity));
        TextView count = row.findViewById(R.id.text_likeconent);

        // The click goes to the like area; the count text is a child of that row.
        row.findViewById(R.id.linear_like).performClick();
        // The new count appears only after the server answers, so the test polls for "3".
        TestApp.waitFor(() -> "3".equals(count.getText().toString()));
        // The server's array for 201 ends with the liker's id "1". Its three entries match the
        // shown count of 3.
        assertEquals("[\"2\",\"3\",\"1\"]", AppServer.object("likes").getJSONArray("201").toString());

        row.findViewById(R.id.linear_like).performClick();
        // A refused like leaves the count as it was, so the test waits for the toast text instead.
        TestApp.waitFor(() -> "已經點過讚了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", count.getText().toString());
        // A length still of 3 shows that the repeated like added no duplicate entry.
        assertEquals(3, AppServer.object("likes").getJSONArray("201").length());
    }
}

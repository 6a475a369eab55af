/*
 * Robolectric test of the live radio list, which is started here as an activity from the same
 * intent the live notification uses. It signs in user 2 and waits for the two live rows to load.
 * It then works the popup menu of the first row: the like and collect results are checked both on
 * screen and in the likes and collects that AppServer stores, and the share and comments entries
 * are checked to open their dialog and popup.
 */
package com.mivetia.oohla.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.audio.widget.LivePopWindow;
import com.mivetia.oohla.view.share.ShareDialog;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // AudioTestSupport.start supplies the Application, and user 2 becomes the user whose like
        // and collect are looked up below.
        app = AudioTestSupport.start();
        AudioTestSupport.signIn("2");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /**
     * Returns the content of the most recently shown popup and requires it to still be showing, so
     * it must follow the click that opens it.
     */
    private View popup() {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /**
     * The screen the live notification opens lists the lives; a program's menu shows its
     * counters; like and collect reach the server; comments and share open.
     */
    @Test
    public void liveRowMenu() throws Exception {
        Intent open = new Intent(app, RadioFragment.class); // the live notification's content intent
        // The intent must resolve, which proves the manifest declares RadioFragment as an
        // activity.
        assertNotNull(app.getPackageManager().resolveActivity(open, 0));
        RadioFragment host = Robolectric.buildActivity(RadioFragment.class, open).setup().get();
        ListView list = host.findViewById(R.id.radio_list);
        // Each evaluation of the condition idles the main looper first, so server answers posted
        // there reach the list before the rows are counted.
        TestApp.waitFor(() -> { ShadowLooper.idleMainLooper(); return list.getChildCount() == 2; });

        // The play flag of row 0 opens that program's menu popup.
        list.getChildAt(0).findViewById(R.id.play_flag).performClick();
        View menu = popup();
        TextView likes = menu.findViewById(R.id.text_givelike);
        // The like counter starts at 1. One click must take it to 2 and add user 2 to likes["401"]
        // on the server, so row 0 is program 401.
        TestApp.waitFor(() -> { ShadowLooper.idleMainLooper(); return "1".equals(likes.getText().toString()); });
        menu.findViewById(R.id.linear_givelike).performClick();
        TestApp.waitFor(() -> { ShadowLooper.idleMainLooper(); return "2".equals(likes.getText().toString()); });
        assertTrue(AppServer.object("likes").getJSONArray("401").toString().contains("\"2\""));
        menu.findViewById(R.id.linear_collection).performClick();
        // Collecting adds 401 to user 2's collects array. optJSONArray yields null until the array
        // exists, and String.valueOf turns that into "null".
        TestApp.waitFor(() -> String.valueOf(AppServer.object("collects").optJSONArray("2")).contains("\"401\""));

        menu.findViewById(R.id.linear_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        menu.findViewById(R.id.linear_comments).performClick();
        // Comments replace the latest popup with a LivePopWindow, so this check comes after the
        // menu's own entries have been used.
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof LivePopWindow);
    }
}

/*
 * Helpers shared by the publish tests, built around Robolectric shadows. start() boots the test
 * app, sets a signed-in user with server id "1" and token on NMApplicationContext, and grants the
 * runtime permissions the composer may check. openComposer then builds PublishInfoActivity from a
 * hand-made intent. Pop-up and list content is not laid out by itself, so popup(), row() and
 * shows() first run a measure and layout pass at 1080x1920 and then search the views by exact
 * text. idle() and click() drain the main looper, so work posted by a click runs before the caller
 * asserts.
 */
package com.mivetia.oohla.view.home.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** What the publish tests share: the signed-in user, the composer as MainActivity opens it, pop-ups and rows. */
class PublishTestSupport {

    /**
     * Call this before any screen is built: the user must already be current when a screen first
     * reads it, and the granted permissions make permission checks pass without a prompt.
     */
    static Application start() throws Exception {
        Application app = TestApp.start();
        User alice = new User();
        alice.setServerId("1");
        alice.setToken("token-1");
        alice.setSecondName("Alice");
        NMApplicationContext.getInstance().setCurrentUser(alice);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS);
        return app;
    }

    /** The composer, started with the extras MainActivity sends. */
    static PublishInfoActivity openComposer(Application app) {
        Intent intent = new Intent(app, PublishInfoActivity.class);
        intent.putExtra("id", "");
        intent.putExtra("name", "");
        intent.putExtra("content_scope", "0");
        // setup() drives create, start, resume and the first layout, so the returned composer is
        // already visible.
        return Robolectric.buildActivity(PublishInfoActivity.class, intent).setup().get();
    }

    /** The content of the pop-up shown last, laid out on a phone-sized screen. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A null window means no pop-up has been shown since the app started.
        assertNotNull("no pop-up", window);
        return layout(window.getContentView());
    }

    static View layout(View view) {
        // EXACTLY specs force the full 1080x1920 size whatever the views ask for; a RecyclerView
        // only adds its row children during layout, so without this pass a search would find no
        // rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        TestApp.waitFor(condition);
    }

    /** The row of a list (or any view under it) that shows text, laid out anew first. */
    static View row(View root, String text) {
        View found = find(layout(root), text);
        assertNotNull("no row " + text, found);
        return found;
    }

    static boolean shows(View root, String text) {
        return find(layout(root), text) != null;
    }

    private static View find(View view, String text) {
        // Only the whole text matches, so "A" does not match "AB"; getText returns a CharSequence,
        // hence toString before equals.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first search in child order; the first match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // When a descendant holds the text, this level decides what goes up. For a
                // TextView in a LinearLayout item in a RecyclerView, the LinearLayout level
                // returns itself because its parent is the RecyclerView, and the RecyclerView
                // level passes that item on unchanged. Outside any RecyclerView, the matching
                // TextView itself comes back.
                View child = find(group.getChildAt(i), text);
                if (child != null) {
                    // the row is the list's direct child holding the text
                    return view.getParent() instanceof androidx.recyclerview.widget.RecyclerView ? view : child;
                }
            }
        }
        return null;
    }

    /** The newest item of the social feed (menu 3), where a sent post goes. */
    static JSONObject lastPost() throws Exception {
        // Index 0 is read as the newest item, which holds only while sent posts go to the front of
        // the "3" array; getJSONArray and getJSONObject throw JSONException if the key or the item
        // is missing.
        return AppServer.object("contents").getJSONArray("3").getJSONObject(0);
    }

    static void idle() {
        // idle() runs the tasks already due on the main looper; tasks posted with a delay still
        // ahead stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        // performClick only runs the listener, so the idle afterwards lets whatever it posted,
        // such as a started screen or a dialog, happen before the caller checks.
        activity.findViewById(id).performClick();
        idle();
    }
}

/*
 * Tests editing a published audio work or album for user 6: EditorworkActivity and its subclass
 * EditorAlbumActivity show the item's name and description, and save sends the change and finishes
 * the screen. edit opens either screen with the same extras and checks the name field is filled
 * from the "name" extra; find scans the named list under AppServer's "audios" object ("audios" for
 * works, "playlists" for albums) for an id, to check what the server stored. setUp signs in user 6
 * and tearDown settles pending calls.
 */
package com.mivetia.oohla.view.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.oohla.newworld.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class EditReleaseTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        User user = new User();
        user.setServerId("6");
        user.setToken("token-6");
        NMApplicationContext.getInstance().setCurrentUser(user);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /**
     * The type bound lets one helper open both EditorworkActivity and its subclass
     * EditorAlbumActivity and return the exact type.
     */
    private <T extends EditorworkActivity> T edit(Class<T> screen, String id, String name) {
        Intent intent = new Intent(app, screen);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("desc", "");
        intent.putExtra("addtime", "2026-12-01");
        intent.putExtra("timedesc", "03:00");
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The name field must be filled from the extra when the screen opens.
        assertEquals(name, ((EditText) activity.findViewById(R.id.release_name)).getText().toString());
        return activity;
    }

    /**
     * Returns null when the id is not in the list.
     */
    private JSONObject find(String list, String id) throws Exception {
        for (int i = 0; i < AppServer.object("audios").getJSONArray(list).length(); i++) {
            JSONObject item = AppServer.object("audios").getJSONArray(list).getJSONObject(i);
            if (item.getString("id").equals(id)) return item;
        }
        return null;
    }

    /** editMyReleaseUI: the user renames its work and its album; the server keeps the new names. */
    @Test
    public void publishedWorkAndAlbumAreRenamed() throws Exception {
        EditorworkActivity work = edit(EditorworkActivity.class, "201", "早间新闻");
        ((EditText) work.findViewById(R.id.release_name)).setText("早间新闻（修订）");
        ((EditText) work.findViewById(R.id.release_desc)).setText("今日要闻与天气");
        work.findViewById(R.id.release_save).performClick();
        // Saving is asynchronous; the screen finishes only after the server has accepted the
        // change.
        TestApp.waitFor(work::isFinishing);
        assertEquals("早间新闻（修订）", find("audios", "201").getString("name"));
        assertEquals("今日要闻与天气", find("audios", "201").getString("desc"));

        EditorAlbumActivity album = edit(EditorAlbumActivity.class, "71", "新闻早知道");
        ((EditText) album.findViewById(R.id.release_name)).setText("新闻晨报");
        album.findViewById(R.id.release_save).performClick();
        TestApp.waitFor(album::isFinishing);
        assertEquals("新闻晨报", find("playlists", "71").getString("name"));
    }

    /** Another user's album is not changed; an empty name is not sent. */
    @Test
    public void othersReleaseAndEmptyNameAreRefused() throws Exception {
        // Album 72 does not belong to user 6, so the server refuses to change it.
        EditorAlbumActivity album = edit(EditorAlbumActivity.class, "72", "城市夜话");
        ((EditText) album.findViewById(R.id.release_name)).setText("");
        album.findViewById(R.id.release_save).performClick();
        // An empty name is refused on the screen, before any request.
        assertEquals(app.getString(R.string.release_name_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) album.findViewById(R.id.release_name)).setText("我的夜话");
        album.findViewById(R.id.release_save).performClick();
        // The server's refusal shows the save-failed toast; the screen stays open and the stored
        // name is unchanged.
        TestApp.waitFor(() -> app.getString(R.string.release_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(album.isFinishing());
        assertEquals("城市夜话", find("playlists", "72").getString("name"));
    }
}

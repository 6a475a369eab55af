/*
 * Covers mentioning a followed user through the @ list and setting the location card from the map.
 * Each test uses a composer opened in setUp, ends by tapping send and waiting for the composer to
 * finish, then reads the last post the server received. pickPlace builds the map screen from the
 * intent the composer started, searches when asked, taps a place and hands the map's result back.
 * tearDown settles pending server answers so they do not spill into the next test.
 */
package com.mivetia.oohla.view.home.activity;

import static com.mivetia.oohla.view.home.activity.PublishTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.oohla.newworld.R;

import org.json.JSONObject;
import com.mivetia.oohla.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mentioning friends, and the place of a location card. */
@RunWith(RobolectricTestRunner.class)
public class PublishPlacesAndPeopleTest {

    private Application app;
    private PublishInfoActivity composer;

    @Before
    public void setUp() throws Exception {
        app = start();
        composer = openComposer(app);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** A followed user picked in the @ list lands in the text and in the post's mentioned users. */
    @Test
    public void mentionFriend() throws Exception {
        EditText content = composer.findViewById(R.id.content_et);
        content.setText("一起去吧 ");
        // The caret is placed at the end so the mention goes after the typed text.
        content.setSelection(content.length());
        click(composer, R.id.iv_ert_friend);
        // The list is filled from the server, so the test waits for the friend's row before
        // reading it.
        await(() -> shows(popup().findViewById(R.id.recycler_all), "陳小明"));
        View list = popup().findViewById(R.id.recycler_all);
        // Bob must be listed and Dora must not, because only followed users appear.
        assertTrue("followed users only", shows(list, "Bob") && !shows(list, "Dora"));
        row(list, "陳小明").performClick();
        popup().findViewById(R.id.confirm_tv).performClick();
        assertEquals("一起去吧 @陳小明 ", content.getText().toString());

        click(composer, R.id.btn_right);
        await(composer::isFinishing);
        JSONObject post = lastPost();
        // On send, the shown @name is wrapped in an at tag carrying the user's id, 3, and the same
        // id goes into at_users.
        assertEquals("一起去吧 <at id=\"3\">@陳小明</at> ", post.getString("desc"));
        assertEquals("3", post.getJSONArray("at_users").getString(0));
    }

    /** The place nearest to the device comes back as latitude, longitude and address; a searched place replaces it. */
    @Test
    public void locationCard() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-37.81);
        here.setLongitude(144.96);
        here.setTime(1);
        // The last known GPS fix is set before the map opens, so the map has a position to list
        // places around.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // Without a query, pickPlace takes the place listed for the device's position.
        click(composer, R.id.iv_positioning);
        pickPlace(null, "Federation Square");
        assertEquals("Federation Square", ((TextView) composer.findViewById(R.id.location_tv)).getText().toString());

        // ll_publish_apply reopens the map, and the searched place replaces the first one on the
        // card.
        click(composer, R.id.ll_publish_apply);
        pickPlace("tower", "Sky Tower");
        assertEquals("Sky Tower", ((TextView) composer.findViewById(R.id.location_tv)).getText().toString());

        click(composer, R.id.btn_right);
        await(composer::isFinishing);
        JSONObject place = lastPost().getJSONArray("position").getJSONObject(0);
        // The coordinates sent are those of the searched place, not of the GPS fix set above.
        assertEquals("-36.8485", place.getString("lat"));
        assertEquals("174.7622", place.getString("lng"));
        assertEquals("Sky Tower", place.getString("address"));
    }

    /** Opens the map the composer started, searches for query (unless null), taps the place and hands the answer back. */
    private void pickPlace(String query, String name) throws Exception {
        // Takes the composer's next started activity, so the map must have been started just
        // before this call.
        Intent request = shadowOf(composer).getNextStartedActivityForResult().intent;
        GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class, request).setup().get();
        View list = map.findViewById(R.id.google_map_recycler);
        if (query != null) {
            EditText search = map.findViewById(R.id.search_ed);
            // Focus and the IME search action together act as a keyboard search on search_ed.
            search.requestFocus();
            shadowOf(map).setCurrentFocus(search);
            search.setText(query);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        await(() -> shows(list, name));
        row(list, name).performClick();
        idle();
        // The map must have finished with result code 10005 before its result is handed back with
        // the same request intent.
        assertEquals(10005, shadowOf(map).getResultCode());
        shadowOf(composer).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }
}

/*
 * Tests AddFriendActivity with helpers imported statically from PublishTestSupport: start, await,
 * shows, row, click and popup. A fresh screen is built before each test, and its result list is
 * kept. One test checks recommendations, keyword search, and follow and unfollow against the
 * server's follow list under "1". Another picks contacts through the ContactsProvider fake and
 * searches by the number found. The third decodes the QR code bitmap that the screen shows, using
 * ZXing.
 */
package com.mivetia.oohla.view.home.activity;

import static com.mivetia.oohla.view.home.activity.PublishTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.oohla.newworld.R;

import org.json.JSONArray;
import com.mivetia.oohla.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** Finding and following people, and showing my QR code (AddFriendActivity, opened from the home "+" menu). */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    /** The phone's contacts: one person whose number is written with spaces. */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * A contact URI under the "contacts" authority returns one row whose _ID is the URI's last
         * segment; people/7 yields "7". Any other authority is treated as the phone lookup.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if ("contacts".equals(uri.getAuthority())) {
                MatrixCursor person = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
                person.addRow(new Object[]{uri.getLastPathSegment()});
                return person;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Only a selection ending in "=7" gets a number. Contact 8 therefore gets an empty
            // cursor, which is the no-number case.
            if (selection.endsWith("=7")) {
                phones.addRow(new Object[]{"212 555 0147"});
            }
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Held between setup and the tests.
     */
    private Application app;
    private AddFriendActivity activity;
    /**
     * The results RecyclerView, kept as a View because the helpers take one.
     */
    private View list;

    @Before
    public void setUp() throws Exception {
        app = start();
        activity = Robolectric.buildActivity(AddFriendActivity.class, new Intent(app, AddFriendActivity.class)).setup().get();
        list = activity.findViewById(R.id.recycler);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /**
     * Scans the server's follow list under "1" for the given uid and answers false when it is
     * absent.
     */
    private static boolean follows(String uid) throws Exception {
        JSONArray mine = AppServer.object("follows").getJSONArray("1");
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getString(i).equals(uid)) return true;
        }
        return false;
    }

    /**
     * Reads the follow button text on the row that shows the given name.
     */
    private String followLabel(String name) {
        return ((TextView) row(list, name).findViewById(R.id.tv_follow)).getText().toString();
    }

    /** Recommendations first; a keyword finds a user, who is followed and unfollowed on the server. */
    @Test
    public void searchAndFollow() throws Exception {
        // Recommendations load first; the wait ends once a recommended user appears.
        await(() -> shows(list, "城市生活"));
        // A recommended user who is already followed shows the followed label.
        assertEquals("已關注", followLabel("新世界電台"));

        EditText search = activity.findViewById(R.id.search_ed);
        search.requestFocus();
        // The shadow is told that the search field has focus, as it would after a tap on a device.
        shadowOf(activity).setCurrentFocus(search);
        search.setText("dor");
        // The keyboard's search action, not a button, starts the search for "dor".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shows(list, "Dora"));
        // The recommended user must be gone, because results replace the list instead of adding to
        // it.
        assertTrue("results replace the recommendations", !shows(list, "城市生活"));

        // The row's follow button toggles. Each click is followed by a wait for the label, then a
        // check of the server list for uid "4".
        row(list, "Dora").findViewById(R.id.tv_follow).performClick();
        await(() -> "已關注".equals(followLabel("Dora")));
        assertTrue(follows("4"));
        row(list, "Dora").findViewById(R.id.tv_follow).performClick();
        await(() -> "關注".equals(followLabel("Dora")));
        assertTrue(!follows("4"));
    }

    /** A person picked from the phone's contacts is found by the number; one with no number searches nothing. */
    @Test
    public void findByPhoneContact() throws Exception {
        // The provider is registered under both authorities. The picked URI uses "contacts", while
        // the phone lookup uses ContactsContract.AUTHORITY.
        Robolectric.setupContentProvider(ContactsProvider.class, "contacts");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        click(activity, R.id.circle_phone_code_lin);
        // The contacts button starts an ACTION_PICK for a result. The test then returns two picks
        // to it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/8")));
        // Contact 8 has no number, so the search field stays empty and no search runs.
        assertEquals("", ((EditText) activity.findViewById(R.id.search_ed)).getText().toString());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/7")));
        await(() -> shows(list, "Bob"));
        // The spaced number is put into the search field with its spaces removed, and that is what
        // the search runs on.
        assertEquals("2125550147", ((EditText) activity.findViewById(R.id.search_ed)).getText().toString());
        // The found user is already followed by user "1", so the label shows followed.
        assertEquals("已關注", followLabel("Bob"));
    }

    /** My QR code decodes back to my id and name. */
    @Test
    public void showMyQrCode() throws Exception {
        click(activity, R.id.circle_add_code_lin);
        // The code is read as the bitmap of the image view in the popup that the code button
        // opens.
        Bitmap code = ((BitmapDrawable) ((ImageView) popup().findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copy the ARGB pixels row by row, with stride equal to the width, into the array that
        // RGBLuminanceSource expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing turns the pixels into luminance, binarizes them with HybridBinarizer, and decodes
        // the QR code to its text.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The text is compact JSON with a type, the user's id "1" as value, and the user's name as
        // value1. Because it is compared as an exact string, the spacing must match.
        assertEquals("{\"type\":\"3\", \"value\":\"1\", \"value1\":\"Alice\"}", text);
    }
}

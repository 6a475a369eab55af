/*
 * Robolectric test of ContactFragment's followed-users list, hosted in a bare FragmentActivity.
 * setUp signs in as the first user in the server's "users" array and starts the IM client as
 * "fm-1", so both the fragment's server calls and its chat entry have an account to use. The test
 * waits for the RecyclerView to fill, then uses sections() to turn the rows into name-to-letter
 * pairs. It also checks that search narrows the list, and it reads the intents that the row click
 * and the direct-message button start. tearDown lets late server replies land before the next
 * test.
 */
package com.mivetia.oohla.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.DescPassUtils;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import appserver.AppServer;
import view.neteaseim.main.ui.ChatActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    /**
     * Kept as fields so sections() can read the list that the test set up.
     */
    private FragmentActivity host;
    private ViewGroup list;

    @Before
    public void setUp() throws Exception {
        Application app = TestApp.start();
        User user = new User();
        // The current user is built from the server's first "users" record, so the followed users
        // the fragment loads are that record's.
        user.getDataFromJsonObject(AppServer.array("users").getJSONObject(0));
        NMApplicationContext.getInstance().setCurrentUser(user);
        // Reset comes before init, and idling afterwards lets the login's posted callbacks run
        // before the fragment is added.
        NimServer.reset();
        NIMClient.init(app, new LoginInfo("fm-1", "token"), new SDKOptions());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The users followed on the server under their pinyin letters ("#" for the others), search, profile and direct message. */
    @Test
    public void followedUsersByLetter() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view and recycler_all exist on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactFragment()).commitNow();
        list = host.findViewById(R.id.recycler_all);
        // Six children is three letter headers plus the three users asserted below; after the
        // search, two is one C header plus its single row.
        TestApp.waitFor(() -> list.getChildCount() == 6);
        Map<String, String> sections = sections();
        assertEquals("C", sections.get("陳小明"));
        assertEquals("X", sections.get("新世界電台"));
        assertEquals("#", sections.get("Bob"));

        EditText search = host.findViewById(R.id.search_ed);
        search.setText("陳");
        // The search is triggered through the editor action, as the keyboard's search key would
        // do; setText alone is not relied on.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> list.getChildCount() == 2);
        assertEquals("{陳小明=C}", sections().toString());

        // Child 0 is the C header, so child 1 is the only user row.
        list.getChildAt(1).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(H5YPActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("PersonalCenterHome", profile.getStringExtra("url"));
        // The profile id goes through DescPassUtils.encode, so the test compares encoded forms
        // rather than the raw "3".
        assertEquals(DescPassUtils.encode("3"), profile.getStringExtra("id"));

        list.getChildAt(1).findViewById(R.id.tv_direct_message).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat account is the user id with the "fm-" prefix, like the "fm-1" login;
        // getIntExtra defaults to 0, so a missing chatType fails the check for 1.
        assertEquals("fm-3", chat.getStringExtra("account"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
    }

    /** Each user row's name with the letter of the header above it. */
    private Map<String, String> sections() {
        // LinkedHashMap keeps row order, which the toString comparison after the search depends
        // on.
        Map<String, String> sections = new LinkedHashMap<>();
        String letter = null;
        // A child holding tv_letter is a header and sets the current letter, and every other child
        // is a user row that takes that letter. A row placed before any header would map to null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.tv_letter);
            if (header != null) {
                letter = header.getText().toString();
            } else {
                sections.put(((TextView) row.findViewById(R.id.tv_name)).getText().toString(), letter);
            }
        }
        return sections;
    }
}

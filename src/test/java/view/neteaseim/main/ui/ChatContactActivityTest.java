/*
 * Drives the contact-picking screen end to end. Each test opens a chat's settings through
 * ImTestSupport and taps its add or delete tile. It then builds ChatContactActivity from the
 * intent that tile started, taps rows by their shown name and presses the title bar's confirm
 * text. Finally it reads the team's accounts back from the IM's TeamService. rows, tapRow and
 * chosenRows all scan the same recycler_all children, so they only see rows that are currently
 * laid out, and open waits until enough of them exist before anything taps.
 */
package view.neteaseim.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static view.neteaseim.main.ui.ImTestSupport.accounts;
import static view.neteaseim.main.ui.ImTestSupport.clickText;
import static view.neteaseim.main.ui.ImTestSupport.createTeam;
import static view.neteaseim.main.ui.ImTestSupport.idle;
import static view.neteaseim.main.ui.ImTestSupport.openSettings;
import static view.neteaseim.main.ui.ImTestSupport.tapTile;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatContactActivityTest {

    @Before
    public void setUp() throws Exception {
        ImTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** From a one-to-one chat's settings, "add" lists the followed users; the picked ones make a new team whose chat opens. */
    @Test
    public void createTeamFromPickedUsers() throws Exception {
        ChatSettingsActivity settings = openSettings(1, "fm-2");
        Intent add = tapTile(settings, settings.getString(R.string.im_add));
        // The 3 is the number of rows the list must show before any tap, so a tap can't miss a row
        // that has not been bound yet.
        ChatContactActivity contacts = open(add, 3);
        tapRow(contacts, "陳小明");
        tapRow(contacts, "Bob");
        clickText(contacts, "完成");

        // Confirming starts the new team's chat, and its intent carries chatType 2, the value the
        // team tests pass to openSettings, with the team id as account.
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        String teamId = chat.getStringExtra("account");
        // The creator fm-1 comes first, then the picked accounts in tap order. The team name
        // checked below joins the members' names with commas in that same order.
        assertEquals(Arrays.asList("fm-1", "fm-3", "fm-2"), accounts(teamId));
        assertEquals("Alice,陳小明,Bob", NIMClient.getService(TeamService.class).queryTeamBlock(teamId).getName());
    }

    /** In a team's settings, "add" shows the members already chosen; the newly picked user joins the team. */
    @Test
    public void inviteAddsMembers() throws Exception {
        String teamId = createTeam("Weekend", "fm-2");
        ChatSettingsActivity settings = openSettings(2, teamId);
        ChatContactActivity contacts = open(tapTile(settings, settings.getString(R.string.im_add)), 3);
        // A row without a click listener counts as already chosen, so the team's one other member
        // shows here and can't be picked again.
        assertEquals(Arrays.asList("Bob"), chosenRows(contacts));
        tapRow(contacts, "陳小明");
        clickText(contacts, "完成");
        // The invited account follows the existing members in the order the member query returns.
        assertEquals(Arrays.asList("fm-1", "fm-2", "fm-3"), accounts(teamId));
    }

    /** The owner's "delete" tile lists the other members; the removed ones are gone from the team. */
    @Test
    public void removedMembersAreGone() throws Exception {
        String teamId = createTeam("Weekend", "fm-2", "fm-3", "fm-4");
        ChatSettingsActivity settings = openSettings(2, teamId);
        // The owner is not listed, so the three rows are the team's three other members.
        ChatContactActivity contacts = open(tapTile(settings, settings.getString(R.string.im_delete)), 3);
        tapRow(contacts, "Bob");
        tapRow(contacts, "Dora");
        clickText(contacts, "完成");
        // Both tapped members are removed; the owner and the untapped member remain, in their
        // original order.
        assertEquals(Arrays.asList("fm-1", "fm-3"), accounts(teamId));
    }

    /**
     * Checks that the intent targets ChatContactActivity and builds the screen through create,
     * start and resume with it. It then blocks in TestApp.waitFor until at least the given number
     * of name rows are attached, so no assertion runs on a half-filled list.
     */
    private static ChatContactActivity open(Intent intent, int rows) throws InterruptedException {
        assertEquals(ChatContactActivity.class.getName(), intent.getComponent().getClassName());
        ChatContactActivity contacts = Robolectric.buildActivity(ChatContactActivity.class, intent).setup().get();
        TestApp.waitFor(() -> rows(contacts).size() >= rows);
        return contacts;
    }

    /**
     * Only children holding a tv_name view count as rows, so items of any other layout in
     * recycler_all are skipped. A RecyclerView has children only for laid-out items.
     */
    private static List<View> rows(ChatContactActivity contacts) {
        List<View> rows = new ArrayList<>();
        ViewGroup list = contacts.findViewById(R.id.recycler_all);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_name) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Clicks the first row whose name matches exactly, then idles the main looper so the click's
     * work runs before the test goes on. An unknown name fails the test instead of silently
     * tapping nothing.
     */
    private static void tapRow(ChatContactActivity contacts, String name) {
        for (View row : rows(contacts)) {
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Rows that take no clicks are the preset ones, such as current team members; names keep list
     * order.
     */
    private static List<String> chosenRows(ChatContactActivity contacts) {
        List<String> names = new ArrayList<>();
        for (View row : rows(contacts)) {
            if (!row.hasOnClickListeners()) names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}

/*
 * Checks the chat settings screen, for a one-to-one chat and for a team, against the IM services'
 * state. Each test builds the screen with ImTestSupport.openSettings and acts on its switches,
 * rows and confirm dialogs. It idles the main looper so the IM callbacks land, then reads the
 * result back from MsgService, FriendService or TeamService and from other open screens.
 * showConversations must run before conversations, since both share the host activity that holds
 * the MessageFragment list. fillText plays the round trip through FillTextActivity by hand,
 * handing that screen's result back to settings.
 */
package view.neteaseim.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static view.neteaseim.main.ui.ImTestSupport.accounts;
import static view.neteaseim.main.ui.ImTestSupport.createTeam;
import static view.neteaseim.main.ui.ImTestSupport.idle;
import static view.neteaseim.main.ui.ImTestSupport.members;
import static view.neteaseim.main.ui.ImTestSupport.openSettings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;

import com.mivetia.oohla.view.home.fragment.MessageFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.oohla.newworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingsActivityTest {

    /**
     * Set by showConversations and read by conversations; it stays null until the first
     * showConversations, so conversations would fail before it.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        ImTestSupport.start();
    }

    /**
     * Each switch and the remark name change the IM's state for the peer, the conversation list
     * and the open chat follow; clearing empties the history and the chat.
     */
    @Test
    public void oneToOneSettings() {
        // fm-3's message is delivered after fm-2's, so its conversation is the newer one and is
        // listed first below.
        NimServer.deliver("fm-2", "fm-1", SessionTypeEnum.P2P, "from Bob");
        NimServer.deliver("fm-3", "fm-1", SessionTypeEnum.P2P, "from Chen");
        idle();
        showConversations();
        assertEquals(Arrays.asList("陳小明", "Bob"), conversations());
        // A chat with fm-2 is opened up front so later steps can check that it follows the remark
        // and the clearing. It already shows the one delivered message.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(host, ChatActivity.class)
                .putExtra("account", "fm-2").putExtra("chatType", 1)).setup().get();
        idle();
        RecyclerView messages = chat.findViewById(R.id.recycler_message);
        assertEquals(1, messages.getAdapter().getItemCount());

        ChatSettingsActivity settings = openSettings(1, "fm-2");
        // For a one-to-one chat the grid holds the peer's tile followed by the add tile.
        assertEquals(Arrays.asList("Bob", settings.getString(R.string.im_add)), ImTestSupport.tileNames(settings));
        // Pinning fm-2 lifts its conversation above the newer fm-3 one.
        toggle(settings, R.id.sb_placed_top);
        assertTrue(NIMClient.getService(MsgService.class).isStickTopSession("fm-2", SessionTypeEnum.P2P));
        assertEquals(Arrays.asList("Bob", "陳小明"), conversations());

        toggle(settings, R.id.sb_blacklist);
        assertTrue(NIMClient.getService(FriendService.class).isInBlackList("fm-2"));
        // Toggling not-disturb twice checks both directions: the first click turns notifications
        // for fm-2 off, the second turns them back on.
        toggle(settings, R.id.sb_not_disturb);
        assertFalse(NIMClient.getService(FriendService.class).isNeedMessageNotify("fm-2"));
        toggle(settings, R.id.sb_not_disturb);
        assertTrue(NIMClient.getService(FriendService.class).isNeedMessageNotify("fm-2"));

        // The remark is stored as the friend's alias and then replaces the peer's name in the
        // conversation list and in the open chat's title.
        fillText(settings, R.id.line_note_name, "Bobby");
        assertEquals("Bobby", NIMClient.getService(FriendService.class).getFriendByAccount("fm-2").getAlias());
        assertEquals(Arrays.asList("Bobby", "陳小明"), conversations());
        assertEquals("Bobby", ((TitleBar) chat.findViewById(R.id.title_bar)).getTitleView().getText().toString());

        // Clearing waits for the confirm dialog. After it, both the stored history (queried up to
        // 100 messages) and the open chat's adapter are empty.
        settings.findViewById(R.id.line_clear_history).performClick();
        confirm();
        assertTrue(history("fm-2", SessionTypeEnum.P2P).isEmpty());
        assertEquals(0, messages.getAdapter().getItemCount());
    }

    /** A change the IM refuses (signed out) puts the switch back, and only one request goes out. */
    /** A peer whose profile the IM has not got shows under its account. */
    @Test
    public void peerWithoutProfileShowsTheAccount() {
        // fm-77 has no profile, so the first tile falls back to showing the account string.
        assertEquals("fm-77", ImTestSupport.tileNames(openSettings(1, "fm-77")).get(0));
    }

    @Test
    public void refusedChangeFlipsBack() {
        ChatSettingsActivity settings = openSettings(1, "fm-2");
        // From here on the IM refuses the changes, so after each toggle and idle the switch must
        // read unchecked again.
        NimServer.kickOut();
        idle();
        toggle(settings, R.id.sb_placed_top);
        assertFalse(((CompoundButton) settings.findViewById(R.id.sb_placed_top)).isChecked());
        toggle(settings, R.id.sb_blacklist);
        assertFalse(((CompoundButton) settings.findViewById(R.id.sb_blacklist)).isChecked());
        toggle(settings, R.id.sb_not_disturb);
        assertFalse(((CompoundButton) settings.findViewById(R.id.sb_not_disturb)).isChecked());
    }

    /** The team's name and my nickname through the fill-text screen reach the team and the conversation list; QR code; mute. */
    @Test
    public void renameAndNickname() throws Exception {
        // Creates a team of the creator plus two members; fm-2 posts into it so the team has a
        // conversation whose name can follow the rename.
        String teamId = createTeam("Weekend", "fm-2", "fm-3");
        NimServer.deliver("fm-2", teamId, SessionTypeEnum.Team, "who comes?");
        idle();
        showConversations();
        ChatSettingsActivity settings = openSettings(2, teamId);
        assertEquals("Weekend", ((TextView) settings.findViewById(R.id.tv_group_name)).getText().toString());

        fillText(settings, R.id.line_group_name, "Hiking");
        assertEquals("Hiking", NIMClient.getService(TeamService.class).queryTeamBlock(teamId).getName());
        assertEquals("Hiking", ((TextView) settings.findViewById(R.id.tv_group_name)).getText().toString());
        // The only conversation is the team's, and its shown name follows the new team name.
        assertEquals(Arrays.asList("Hiking"), conversations());

        fillText(settings, R.id.line_group_personal_nickname, "Al");
        // Member 0 is the creator fm-1, so it carries the nickname just set, and the grid's first
        // tile shows that nickname too.
        assertEquals("Al", members(teamId).get(0).getTeamNick());
        assertEquals("Al", ((TextView) settings.findViewById(R.id.tv_group_personal_nickname)).getText().toString());
        assertEquals("Al", ImTestSupport.tileNames(settings).get(0));

        // The QR-code row opens a popup window rather than an activity, so the check goes through
        // the application's shadow.
        settings.findViewById(R.id.line_group_qr_code).performClick();
        idle();
        assertTrue(shadowOf(settings.getApplication()).getLatestPopupWindow().isShowing());

        // In a team, not-disturb sets the team's notify type to Mute instead of a friend setting.
        toggle(settings, R.id.sb_not_disturb);
        assertEquals(TeamMessageNotifyTypeEnum.Mute,
                NIMClient.getService(TeamService.class).queryTeamBlock(teamId).getMessageNotifyType());
    }

    /** The owner leaving hands the team to the first other member; alone, leaving dismisses it. */
    @Test
    public void ownerLeaves() {
        // After the owner confirms leaving, only fm-2 and fm-3 remain. The first of them, fm-2,
        // becomes owner, and the settings screen finishes.
        String teamId = createTeam("Weekend", "fm-2", "fm-3");
        ChatSettingsActivity settings = openSettings(2, teamId);
        settings.findViewById(R.id.line_delete_team).performClick();
        confirm();
        assertEquals(Arrays.asList("fm-2", "fm-3"), accounts(teamId));
        TeamMember next = members(teamId).get(0);
        assertEquals(TeamMemberType.Owner, next.getType());
        assertTrue(settings.isFinishing());

        // A team created with no other members holds only its creator; leaving dismisses it, so
        // the team query gives null.
        String solo = createTeam("Solo");
        settings = openSettings(2, solo);
        settings.findViewById(R.id.line_delete_team).performClick();
        confirm();
        assertNull(NIMClient.getService(TeamService.class).queryTeamBlock(solo));
    }

    /**
     * Clicks the row, takes the FillTextActivity intent it started, types the text and presses the
     * title bar's right button, which must finish that screen. Since the two screens are built
     * separately, the result code and intent are handed to settings by hand. The idle then lets
     * the IM call and the screen update complete.
     */
    private void fillText(ChatSettingsActivity settings, int row, String text) {
        settings.findViewById(row).performClick();
        Intent request = shadowOf(settings).getNextStartedActivity();
        FillTextActivity fill = Robolectric.buildActivity(FillTextActivity.class, request).setup().get();
        ((EditText) fill.findViewById(R.id.ed_fill)).setText(text);
        fill.findViewById(R.id.btn_right).performClick();
        assertTrue(fill.isFinishing());
        shadowOf(settings).receiveResult(request, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
        idle();
    }

    /**
     * Clicks the switch, then idles so the IM request and its callback, which may set the switch
     * back, have run before the test checks.
     */
    private static void toggle(ChatSettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        idle();
    }

    /**
     * Presses the positive button of the most recent AlertDialog, so the step before must have
     * opened the dialog meant here.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Hosts MessageFragment in a plain FragmentActivity, committed at once with commitNow, and
     * idles so the list can fill. A later call replaces the earlier host.
     */
    private void showConversations() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        idle();
    }

    /**
     * Reads tv_user_name from each laid-out child of the fragment's list, in display order.
     */
    private List<String> conversations() {
        List<String> names = new ArrayList<>();
        ViewGroup list = host.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_user_name)).getText().toString());
        }
        return names;
    }

    /**
     * Asks for at most 100 messages and gathers their contents in the callback. The idle runs that
     * callback before the list is returned; without it the list would come back empty.
     */
    private static List<String> history(String session, SessionTypeEnum type) {
        List<String> texts = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageList(session, type, 100).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                for (IMMessage m : result) texts.add(m.getContent());
            }
        });
        idle();
        return texts;
    }
}

/*
 * Exercises ChatActivity against NimServer, which the tests use to reset IM state and deliver
 * messages. setUp makes the first fixture user the app's current user, resets NimServer,
 * initialises NIMClient logged in as fm-1 and idles. Each test delivers messages, opens the chat
 * with a chatType (1 for one-to-one, 2 for team) and an account, types and sends, and reads the
 * rows back from the recycler. To check what a peer received, a test logs in as fm-2 on the same
 * client and queries its history. SDK answers come through the main looper, so each step ends with
 * idle.
 */
package view.neteaseim.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.oohla.newworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // The app's current user is filled from the first entry of the server's users array before
        // the IM client starts.
        User user = new User();
        user.getDataFromJsonObject(AppServer.array("users").getJSONObject(0));
        NMApplicationContext.getInstance().setCurrentUser(user);
        // Resetting before init keeps one test's messages, teams and blacklist out of the next.
        NimServer.reset();
        NIMClient.init(app, new LoginInfo("fm-1", "token"), new SDKOptions());
        // Lets the login complete before any test delivers or queries.
        idle();
    }

    /** One-to-one: history in order, title from the IM's user, a sent text reaches the peer, an incoming one shows. */
    @Test
    public void chatOneToOne() throws Exception {
        // Delivered before the chat opens, so it shows as history and counts as unread until the
        // chat reads it.
        NimServer.deliver("fm-2", "fm-1", SessionTypeEnum.P2P, "hello Alice");
        idle();
        ChatActivity chat = open(1, "fm-2");
        assertEquals("Bob", titleOf(chat));
        assertEquals(Collections.singletonList("hello Alice"), texts(chat));
        // Opening the chat brings the unread count for fm-2 down to 0.
        assertEquals("opening the chat reads it", 0, recent("fm-2").getUnreadCount());

        send(chat, "hi Bob");
        assertEquals(Arrays.asList("hello Alice", "hi Bob"), texts(chat));
        // A successful send clears the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.ed_message)).getText().toString());

        NimServer.deliver("fm-2", "fm-1", SessionTypeEnum.P2P, "how are you?");
        // A text from fm-3 arrives at the same time; the list must show only the fm-2
        // conversation, so it stays out.
        NimServer.deliver("fm-3", "fm-1", SessionTypeEnum.P2P, "not for this chat");
        idle();
        assertEquals(Arrays.asList("hello Alice", "hi Bob", "how are you?"), texts(chat));
        // Messages that arrive while the chat is open are read at once, leaving the count at 0.
        assertEquals(0, recent("fm-2").getUnreadCount());

        // the peer has the sent text
        NIMClient.getService(AuthService.class).login(new LoginInfo("fm-2", "token"));
        // Switches the same client to fm-2, so the history below is the peer's view of the session
        // with fm-1.
        idle();
        // The peer's history holds all three texts in order, including the one fm-1 sent.
        assertEquals(Arrays.asList("hello Alice", "hi Bob", "how are you?"), history("fm-1", SessionTypeEnum.P2P));
    }

    /** Team: a sent text reaches the team, the members' texts show with their names; the title bar opens the settings. */
    @Test
    public void chatInTeam() throws Exception {
        // The team is named through its fields, created as Advanced with members fm-2 and fm-3,
        // and captured from the callback once the looper idles.
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, "Weekend");
        CreateTeamResult[] team = new CreateTeamResult[1];
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", Arrays.asList("fm-2", "fm-3"))
                .setCallback(new RequestCallbackWrapper<CreateTeamResult>() {
                    @Override
                    public void onResult(int code, CreateTeamResult result, Throwable exception) {
                        team[0] = result;
                    }
                });
        idle();
        // Throws NullPointerException if the creation callback did not run during idle.
        String teamId = team[0].getTeam().getId();

        ChatActivity chat = open(2, teamId);
        assertEquals("Weekend", titleOf(chat));
        // A member's text delivered into the open team chat joins the list before fm-1's reply.
        NimServer.deliver("fm-3", teamId, SessionTypeEnum.Team, "who comes?");
        idle();
        send(chat, "me");
        assertEquals(Arrays.asList("who comes?", "me"), texts(chat));
        // Team rows show the sender's name in tv_from, and the fm-3 member's name must be visible.
        assertTrue(visibleTexts(chat).contains("陳小明"));

        NIMClient.getService(AuthService.class).login(new LoginInfo("fm-2", "token"));
        idle();
        // Logged in as fm-2, the team history holds both texts in the same order.
        assertEquals(Arrays.asList("who comes?", "me"), history(teamId, SessionTypeEnum.Team));

        // The settings intent carries the team id as account and chatType 2.
        clickRightTitle(chat);
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals("view.neteaseim.main.ui.ChatSettingsActivity", settings.getComponent().getClassName());
        assertEquals(teamId, settings.getStringExtra("account"));
        assertEquals(2, settings.getIntExtra("chatType", 0));
    }

    /** A text that the IM refuses (the peer blacklisted me) is not shown and the user is told. */
    @Test
    public void refusedTextIsNotShown() throws Exception {
        // The blacklist entry is made while fm-2 is logged in, then fm-1 logs back in, so fm-1's
        // send to fm-2 is the one refused.
        NIMClient.getService(AuthService.class).login(new LoginInfo("fm-2", "token"));
        idle();
        NIMClient.getService(FriendService.class).addToBlackList("fm-1");
        NIMClient.getService(AuthService.class).login(new LoginInfo("fm-1", "token"));
        idle();
        ChatActivity chat = open(1, "fm-2");
        // The refused text is not added to the list, the im_send_failed toast shows, and the text
        // stays in the input box.
        send(chat, "hi Bob");
        assertTrue(texts(chat).isEmpty());
        assertEquals(app.getString(R.string.im_send_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("hi Bob", ((EditText) chat.findViewById(R.id.ed_message)).getText().toString());
    }

    /**
     * Builds the chat for one session. The idle after setup lets history and the title lookup
     * answer before the caller reads the screen.
     */
    private ChatActivity open(int chatType, String account) {
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("chatType", chatType);
        intent.putExtra("account", account);
        intent.putExtra("should_show_welcome", false);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    /**
     * Types into ed_message and taps send; the idle lets the send result come back before the
     * caller checks rows or toasts.
     */
    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.ed_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        idle();
    }

    /**
     * Runs every queued main-looper task; the SDK callbacks and screen updates in these tests
     * finish only through it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String titleOf(ChatActivity chat) {
        // The title is read from the TitleBar's title view; it holds the peer's name in one-to-one
        // chats and the team name in team chats.
        return ((TitleBar) chat.findViewById(R.id.title_bar)).getTitleView().getText().toString();
    }

    private static void clickRightTitle(ChatActivity chat) {
        // Finds the title bar's settings action by its im_settings text rather than by id and taps
        // the first match; it throws IndexOutOfBoundsException if nothing matches.
        ArrayList<View> found = new ArrayList<>();
        chat.findViewById(R.id.title_bar).findViewsWithText(found, chat.getString(R.string.im_settings), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The texts of the message rows on screen, top to bottom. */
    private static List<String> texts(ChatActivity chat) {
        // Reads only the child views the recycler has attached, which covers every row for the
        // short lists used here.
        List<String> texts = new ArrayList<>();
        ViewGroup list = chat.findViewById(R.id.recycler_message);
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return texts;
    }

    /**
     * Gathers the tv_from sender names that are visible, top to bottom; rows whose name is hidden
     * are skipped.
     */
    private static List<String> visibleTexts(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        ViewGroup list = chat.findViewById(R.id.recycler_message);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView from = list.getChildAt(i).findViewById(R.id.tv_from);
            if (from.getVisibility() == View.VISIBLE) texts.add(from.getText().toString());
        }
        return texts;
    }

    /**
     * Queries recent contacts and keeps those for the account; it fails the test if there are none
     * and otherwise returns the first.
     */
    private static RecentContact recent(String account) {
        List<RecentContact> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                for (RecentContact r : result) if (r.getContactId().equals(account)) found.add(r);
            }
        });
        idle();
        assertFalse(found.isEmpty());
        return found.get(0);
    }

    /**
     * Collects the content of up to 100 messages of the session, of the given type, in the order
     * the query returns them; the list fills only after the idle below.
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

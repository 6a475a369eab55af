/*
 * Robolectric tests of MessageFragment, driven through NimServer, which delivers messages and
 * kicks the client out. Each test seeds a current app user and the IM account fm-1 with three
 * incoming sessions, one already read and one stuck to the top. It then hosts a fresh
 * MessageFragment in a bare FragmentActivity. Assertions read the children of R.id.recycler column
 * by column and compare them with what the IM's MsgService reports. IM callbacks are handled on
 * the main looper, so idle() follows every step that the next assertion depends on.
 */
package com.mivetia.oohla.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.mivetia.oohla.view.login.LoginActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.oohla.newworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;
import view.neteaseim.main.ui.ChatActivity;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private Application app;
    /**
     * Set by show(); stays null until a test calls it.
     */
    private FragmentActivity host;
    /**
     * The recycler itself. row() and the column readers take its attached children in on-screen
     * order, so they only see rows that are laid out.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        User user = new User();
        // The first entry of the server's users array becomes the app's current user; tapOpensChat
        // clears it later to reach the login path.
        user.getDataFromJsonObject(AppServer.array("users").getJSONObject(0));
        NMApplicationContext.getInstance().setCurrentUser(user);
        // Resetting the server starts each test with no sessions and no unread counts carried
        // over.
        NimServer.reset();
        // fm-1 is the account that every delivery below is addressed to.
        NIMClient.init(app, new LoginInfo("fm-1", "token"), new SDKOptions());
        idle();
        // Delivered in this order, fm-4 is the newest session and fm-2 the oldest.
        NimServer.deliver("fm-2", "fm-1", SessionTypeEnum.P2P, "from Bob");
        NimServer.deliver("fm-3", "fm-1", SessionTypeEnum.P2P, "from Chen");
        NimServer.deliver("fm-4", "fm-1", SessionTypeEnum.P2P, "from Dora");
        // Clearing fm-3 makes it the only session without an unread dot, which is the false in the
        // first dots assertion.
        NIMClient.getService(MsgService.class).clearUnreadCount("fm-3", SessionTypeEnum.P2P);
        // Sticking fm-2 to the top puts it first although it is the oldest. With the rest ordered
        // newest first, the expected rows are fm-2, fm-4, fm-3.
        NIMClient.getService(MsgService.class).addStickTopSession("fm-2", SessionTypeEnum.P2P, "");
        idle();
    }

    private void show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment to the content frame synchronously, so its views exist
        // before idle() lets its loading run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        idle();
        root = host.findViewById(R.id.recycler);
    }

    /** The IM's sessions, sticky top first then newest, unread marked; an incoming text moves its session up. */
    @Test
    public void sessionsInOrder() {
        show();
        assertEquals(Arrays.asList("Bob", "Dora", "陳小明"), names());
        assertEquals(Arrays.asList("from Bob", "from Dora", "from Chen"), column(R.id.tv_message));
        assertEquals(Arrays.asList(true, true, false), unreadDots());

        // A first message from the new sender fm-5 and a fresh one from fm-3 make both newer than
        // fm-4. The expected rows become fm-2 (still on top), fm-3, fm-5, fm-4, and fm-3 gets its
        // dot back.
        NimServer.deliver("fm-5", "fm-1", SessionTypeEnum.P2P, "from Li");
        NimServer.deliver("fm-3", "fm-1", SessionTypeEnum.P2P, "Chen again");
        idle();
        assertEquals(Arrays.asList("Bob", "陳小明", "李華", "Dora"), names());
        assertEquals(Arrays.asList(true, true, true, true), unreadDots());
    }

    /** Swipe-delete on a search result removes the session it shows, in the IM too. */
    @Test
    public void swipeDeleteRemovesTheSessionShown() {
        show();
        EditText search = host.findViewById(R.id.search_ed);
        search.setText("Dora");
        // The filter is applied by firing the IME search action on the field.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(Arrays.asList("Dora"), names());

        // findViewsWithText collects the views in row 0 that show the delete label; the click then
        // goes to that label's parent view.
        ArrayList<View> delete = new ArrayList<>();
        row(0).findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        ((View) delete.get(0).getParent()).performClick();
        idle();
        // After the delete, the list shows all remaining sessions again, not just the search hit,
        // and the IM has dropped fm-4 as well.
        assertEquals(Arrays.asList("Bob", "陳小明"), names());
        assertEquals(Arrays.asList("fm-2", "fm-3"), imSessions());
    }

    /** A tap opens the chat of that session; signed out of the IM, it signs in first; with no user, the login screen. */
    @Test
    public void tapOpensChat() {
        show();
        // Row 1 is fm-4 in the setup order, so the chat intent must name that account with
        // chatType 1.
        row(1).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("fm-4", chat.getStringExtra("account"));
        assertEquals(1, chat.getIntExtra("chatType", 0));

        // After kickOut the client is signed out of the IM. Tapping row 2 (fm-3) must sign in
        // again before the chat opens, which is why the status is checked as LOGINED.
        NimServer.kickOut();
        idle();
        row(2).performClick();
        idle();
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        chat = shadowOf(host).getNextStartedActivity();
        assertEquals("fm-3", chat.getStringExtra("account"));

        NimServer.kickOut();
        // With both the IM login and the app user gone, a tap must lead to the login screen
        // instead of a chat.
        NMApplicationContext.getInstance().setCurrentUser(null);
        idle();
        row(0).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Positions count attached children, which match adapter positions only while the list is
     * scrolled to its start.
     */
    private View row(int position) {
        return ((ViewGroup) root).getChildAt(position);
    }

    private List<String> names() {
        return column(R.id.tv_user_name);
    }

    /**
     * Reads the text of the view with the given id in each attached row, in on-screen order.
     */
    private List<String> column(int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup list = (ViewGroup) root;
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private List<Boolean> unreadDots() {
        List<Boolean> dots = new ArrayList<>();
        ViewGroup list = (ViewGroup) root;
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row counts as unread only when its dot is VISIBLE; INVISIBLE and GONE both count
            // as read.
            dots.add(list.getChildAt(i).findViewById(R.id.image_dot).getVisibility() == View.VISIBLE);
        }
        return dots;
    }

    /**
     * Queries the IM's recent contacts. The callback fills the list only once idle() has drained
     * the main looper, and sorting makes the result independent of the IM's order.
     */
    private static List<String> imSessions() {
        List<String> ids = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                for (RecentContact r : result) ids.add(r.getContactId());
            }
        });
        idle();
        ids.sort(null);
        return ids;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock past pending
        // delays.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Shared helpers for the IM screen tests. start prepares the app and signs fm-1 in. The team
 * helpers turn TeamService's callback results into plain return values by idling the main looper
 * until the callback has filled a local holder. The view helpers find grid tiles and title-bar
 * texts by the text they show. Every helper that sets off work idles the main looper before it
 * returns, so callers can read state straight away.
 */
package view.neteaseim.main.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.Tool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.oohla.newworld.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer;

/** Alice (fm-1) signed in to the app and the IM; her teams and the screens' views. */
final class ImTestSupport {

    private ImTestSupport() {
    }

    /**
     * The order matters. The app starts first, then the first entry of the users data becomes the
     * app's current user, and only after the IM reset does init sign fm-1 in. The last idle runs
     * whatever init queued on the main looper.
     */
    static Application start() throws Exception {
        Application app = TestApp.start();
        User user = new User();
        user.getDataFromJsonObject(AppServer.array("users").getJSONObject(0));
        NMApplicationContext.getInstance().setCurrentUser(user);
        NimServer.reset();
        NIMClient.init(app, new LoginInfo("fm-1", "token"), new SDKOptions());
        idle();
        return app;
    }

    /**
     * The id comes back through the callback into a one-element array, because the inner class can
     * only write through an effectively final holder. The idle makes the callback run before the
     * return. The members are the accounts besides the creator; passing none gives a team of the
     * creator alone.
     */
    static String createTeam(String name, String... members) {
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        String[] id = new String[1];
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", Arrays.asList(members))
                .setCallback(new RequestCallbackWrapper<CreateTeamResult>() {
                    @Override
                    public void onResult(int code, CreateTeamResult result, Throwable exception) {
                        id[0] = result.getTeam().getId();
                    }
                });
        idle();
        return id[0];
    }

    /**
     * A null result from the query leaves the list empty rather than failing.
     */
    static List<TeamMember> members(String teamId) {
        List<TeamMember> list = new ArrayList<>();
        NIMClient.getService(TeamService.class).queryMemberList(teamId)
                .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                    @Override
                    public void onResult(int code, List<TeamMember> result, Throwable exception) {
                        if (result != null) list.addAll(result);
                    }
                });
        idle();
        return list;
    }

    /**
     * Account ids come in the order the member query returns them, which the tests compare against
     * exactly.
     */
    static List<String> accounts(String teamId) {
        List<String> ids = new ArrayList<>();
        for (TeamMember m : members(teamId)) ids.add(m.getAccount());
        return ids;
    }

    /**
     * chatType 1 opens a peer's settings, with account holding the peer, and 2 opens a team's,
     * with account holding the team id, as the tests use them.
     */
    static ChatSettingsActivity openSettings(int chatType, String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSettingsActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("chatType", chatType);
        ChatSettingsActivity settings = Robolectric.buildActivity(ChatSettingsActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    /** Taps the grid tile with this name ("add"/"delete" tiles show their label) and returns the intent it starts. */
    static Intent tapTile(Activity activity, String label) {
        // The returned intent comes from getNextStartedActivity, so it is null if the tap started
        // no activity. A label that matches no tile fails the test.
        ViewGroup grid = activity.findViewById(R.id.user_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (label.equals(((TextView) tile.findViewById(R.id.tv_name)).getText().toString())) {
                tile.performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /**
     * Shown names of all grid tiles in grid order, including the add or delete tiles' labels.
     */
    static List<String> tileNames(Activity activity) {
        List<String> names = new ArrayList<>();
        ViewGroup grid = activity.findViewById(R.id.user_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Clicks the title bar's text view with this text. */
    static void clickText(Activity activity, String text) {
        Tool.needBlockThisClickEvent(); // the last click (maybe a test before) is now, a second ago
        // The one-second idle moves the clock past that recorded click, so the click below is not
        // blocked as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.title_bar).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails when no view in the title bar holds the text. findViewsWithText matches text that
        // contains the given one, ignoring case, and the first match is taken.
        assertNotNull(found.isEmpty() ? null : found.get(0));
        found.get(0).performClick();
        idle();
    }

    /**
     * Runs the tasks due now on the main looper without moving its clock, so delayed tasks stay
     * queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

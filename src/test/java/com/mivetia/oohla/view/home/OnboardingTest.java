/*
 * Tests onboarding from the guide through language and interest choice to the sign-in sheet. The
 * first test checks that a first run of MainActivity leads through FirstStartActivity to
 * LanguageChoiceActivity. The second walks a signed-in user through two language picks and the
 * interests grid, then checks the saved preference and the interests recorded on the server. The
 * third works the Login_Dialog sheet that the interests screen's start button opens: phone sign-in
 * and two third-party sign-ins. Each test uses a fresh application from TestApp.start.
 */
package com.mivetia.oohla.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.firststart.FirstStartActivity;
import com.mivetia.oohla.view.home.activity.ChoosingActivity;
import com.mivetia.oohla.view.home.activity.LanguageChoiceActivity;
import com.mivetia.oohla.view.home.activity.Language_nextActivity;
import com.mivetia.oohla.view.home.widget.Login_Dialog;
import com.mivetia.oohla.view.login.LoginActivity;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** On a first run the end of the guide opens the language choice over the main screen. */
    @Test
    public void firstRunGuideOpensLanguageChoice() throws Exception {
        AudioTestSupport.start(); // the players already run, so the screen binds none
        // Nothing records a first start here, so main must open the guide first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(FirstStartActivity.class.getName(), first.getComponent().getClassName());
        ActivityController<FirstStartActivity> guide = Robolectric.buildActivity(FirstStartActivity.class, first).setup();
        // Tick the box by hand so that enter succeeds without the consent dialog.
        guide.get().findViewById(R.id.agreementCheck).performClick();
        guide.get().findViewById(R.id.tv_enter).performClick();
        // Ending the guide's lifecycle lets main react, and the idle below runs what that posts.
        guide.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // Drain every Intent main has started, because the language choice need not come first.
        // The list is included in the failure message.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(LanguageChoiceActivity.class.getName()));
    }

    /** Language, second language, then the interests: the languages in prefs, the interests on the server. */
    @Test
    public void languagesAndInterests() throws Exception {
        // A user with server id "3" is made current, so the interests are stored under "3".
        User user = new User();
        user.setServerId("3");
        user.setToken("token-3");
        NMApplicationContext.getInstance().setCurrentUser(user);
        LanguageChoiceActivity choice = Robolectric.buildActivity(LanguageChoiceActivity.class, new Intent()).setup().get();
        // The first pick opens Language_nextActivity, which asks about a second language.
        choice.findViewById(R.id.img_cantonese).performClick();
        Intent intent = shadowOf(choice).getNextStartedActivity();
        Language_nextActivity next = Robolectric.buildActivity(Language_nextActivity.class, intent).setup().get();
        assertEquals("普通話?", ((TextView) next.findViewById(R.id.text_Languages)).getText().toString());
        next.findViewById(R.id.img_lange).performClick();
        // Both picks are saved together in the "lang_id" preference as the comma-joined pair
        // "8,1".
        assertEquals("8,1", SharedPreferencesUtil.getString(app, "lang_id", ""));

        // The interests screen is built from the Intent the second language screen started.
        ChoosingActivity choosing = Robolectric.buildActivity(ChoosingActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
        RecyclerView grid = loadedGrid(choosing);
        // The server's interest list has three entries.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Select the rows at positions 0 and 2; position 1 stays unselected.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // With interests selected and a user signed in, start sends the choice and finishes the
        // screen.
        choosing.findViewById(R.id.btn_start).performClick();
        TestApp.waitFor(choosing::isFinishing);
        // The ids of the two selected rows, in grid order, are recorded under user 3.
        assertEquals("[\"6\",\"8\"]", AppServer.object("interests").getJSONArray("3").toString());
        // Finishing the interests screen also closes both language screens below it.
        assertTrue(choice.isFinishing());
        assertTrue(next.isFinishing());
    }

    /** The sheet opens the phone sign-in; WeChat and Google sign in through UserBSLogin and the user becomes current. */
    @Test
    public void loginSheet() throws Exception {
        // No user is current here, so start must open the sign-in sheet.
        ChoosingActivity choosing = Robolectric.buildActivity(ChoosingActivity.class, new Intent()).setup().get();
        loadedGrid(choosing);

        Dialog sheet = openSheet(choosing);
        // This button is pressed with nothing chosen.
        sheet.findViewById(R.id.btn_Temporarily).performClick();
        // The wait is on the latest dialog. The check below shows that this is not the sheet,
        // which stays open.
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue("with nothing chosen the sheet stays", sheet.isShowing());
        sheet.findViewById(R.id.image_iphone).performClick();
        // Phone sign-in is refused with a toast until the privacy box is ticked.
        assertEquals("登錄需要您先同意\n服務條款和隱私條款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) sheet.findViewById(R.id.check_privacy)).setChecked(true);
        sheet.findViewById(R.id.image_iphone).performClick();
        // Once the box is ticked, phone sign-in opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(choosing).getNextStartedActivity().getComponent().getClassName());

        // Each sign-in route gets a fresh sheet with its box ticked again.
        sheet = openSheet(choosing);
        ((CheckBox) sheet.findViewById(R.id.check_privacy)).setChecked(true);
        // This sign-in completes through the server with no screen in between, so the test only
        // waits for the success toast.
        sheet.findViewById(R.id.image_wechat).performClick();
        TestApp.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // The current user's second name is taken from the server's sign-in reply.
        assertEquals("Test User", NMApplicationContext.getInstance().getCurrentUser().getSecondName());
        assertEquals("5", SharedPreferencesUtil.getString(app, "snstype", ""));
        // The "isregist" value of "1" marks the account as newly created.
        assertEquals("a new account", "1", SharedPreferencesUtil.getString(app, "isregist", ""));
        assertFalse(sheet.isShowing());

        // Sign out and clear toasts, so the next wait cannot match the earlier success toast.
        NMApplicationContext.getInstance().setCurrentUser(null);
        ShadowToast.reset();
        sheet = openSheet(choosing);
        ((CheckBox) sheet.findViewById(R.id.check_privacy)).setChecked(true);
        sheet.findViewById(R.id.img_goole).performClick();
        // Google sign-in is started for a result. The test answers it with RESULT_OK and an empty
        // Intent.
        Intent signIn = shadowOf(choosing).getNextStartedActivityForResult().intent;
        shadowOf(choosing).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        TestApp.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // A different second name shows that this reply came from the second sign-in.
        assertEquals("Mia Chen", NMApplicationContext.getInstance().getCurrentUser().getSecondName());
        assertEquals("7", SharedPreferencesUtil.getString(app, "snstype", ""));
        // Signing in through the sheet leaves the interests screen open.
        assertFalse(choosing.isFinishing());
    }

    /**
     * Pressing start with no user current must show the Login_Dialog, and the check fails
     * otherwise.
     */
    private static Dialog openSheet(ChoosingActivity choosing) {
        choosing.findViewById(R.id.btn_start).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof Login_Dialog);
        return sheet;
    }

    /** The interests grid once the list has come, laid out so that its rows exist. */
    private static RecyclerView loadedGrid(ChoosingActivity choosing) throws Exception {
        // The adapter is set only once the interests list has come from the server, hence the wait
        // below.
        RecyclerView grid = choosing.findViewById(R.id.recycler_view);
        TestApp.waitFor(() -> grid.getAdapter() != null);
        // Measure and lay out at a fixed 1080 × 1920 so the RecyclerView creates its view holders.
        // Before that, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }
}

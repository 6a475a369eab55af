/*
 * Drives the MoreDialog that the playlist sheet's share button opens. User 2 is signed in and
 * audio 201 is playing, through the activity that AudioTestSupport.playing returns. Each test gets
 * a fresh dialog from open(), acts on one control and checks one of three things: the Intent the
 * activity was asked to start, the play service's state, or the server's records read with
 * AppServer.object. The class runs with the AudioTestSupport.SpeedMediaPlayer shadow, whose static
 * speed field the speed test reads. Tests that push the clock forward also call TestApp.settle
 * between steps, so server replies land before the next check.
 */
package com.mivetia.oohla.view.audio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.utils.Preferences;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.audio.activity.WhenInvertedDeviceActivity;
import com.mivetia.oohla.view.audio.service.PlayService;
import com.mivetia.oohla.view.enums.PlayModeEnum;
import com.mivetia.oohla.view.home.widget.Audio_List_Dialog;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.mivetia.oohla.view.login.LoginActivity;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.oohla.newworld.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import appserver.AppServer;
import view.neteaseim.main.ui.ChatActivity;

/** The "more" sheet of the playlist sheet (Audio_List_Dialog's share button), on audio 201 of media account 6. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTestSupport.SpeedMediaPlayer.class)
public class MoreDialogTest {

    /**
     * The application from AudioTestSupport.start, kept so the setup can hand it to the playing
     * helper.
     */
    private Application app;
    /**
     * The activity whose started intents the tests inspect with shadowOf.
     */
    private AudioDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        app = AudioTestSupport.start();
        // Signing in as "2" fixes whose follow list changes on the server in the follow test.
        AudioTestSupport.signIn("2");
        // Audio 201 must be playing before any test runs, because open() reads the player's queue.
        activity = AudioTestSupport.playing(app, "201");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /**
     * Opens the playlist sheet on the current queue, then presses its share button and returns the
     * dialog that appears. It can be called more than once per test, because the latest dialog is
     * always taken.
     */
    private MoreDialog open() {
        // The queue is saved under "audiolist_data" before the sheet is built on that same list.
        SharedPreferencesUtiled.putListData("audiolist_data", AppCache.getPlayService().getCacheMusicList());
        Audio_List_Dialog sheet = new Audio_List_Dialog(activity, AppCache.getPlayService().getCacheMusicList());
        sheet.show();
        sheet.findViewById(R.id.image_share).performClick();
        // The cast fails with a ClassCastException if the share button shows some other dialog.
        return (MoreDialog) ShadowDialog.getLatestDialog();
    }

    /** A share hands Android the audio's address and the server counts it for the channel. */
    @Test
    public void shareHandsOverTheAudioAndIsCounted() throws Exception {
        open().findViewById(R.id.linear_wechat).performClick();
        // Robolectric records the share Intent instead of launching a chooser, so its action and
        // text can be read here.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only a substring is checked: the share text must contain the audio's file address with
        // its source parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:18765/files/audio/201.mp3&source=7"));
        // The server path is "shares", then "1", then "201", then "7". The count there must reach
        // 3, and it is polled because the report is sent asynchronously.
        TestApp.waitFor(() -> AppServer.object("shares").optJSONObject("1").optJSONObject("201").optInt("7") == 3);
    }

    /** Speed, play mode and sleep timer change the player. */
    @Test
    public void speedModeAndTimerChangeThePlayer() throws Exception {
        MoreDialog more = open();
        PlayService player = AppCache.getPlayService();
        // One tap on the speed row must set the player to 1.5×, as the shadow records.
        more.findViewById(R.id.linear_speed).performClick();
        assertEquals(1.5f, AudioTestSupport.SpeedMediaPlayer.speed, 0.01);
        assertEquals("1.5倍播放", ((TextView) more.findViewById(R.id.textaudio_speed)).getText().toString());

        // One tap on the mode row must store CIRCULATION in preferences and update the label.
        more.findViewById(R.id.linear_model).performClick();
        assertEquals(PlayModeEnum.CIRCULATION.value(), Preferences.getPlayMode());
        assertEquals("列表循环", ((TextView) more.findViewById(R.id.text_model)).getText().toString());
        // Queue index 2 is audio 203, the last of 201, 202 and 203.
        player.play(2);
        TestApp.waitFor(player::isPlaying);
        // Settle so the server reply that queues 203's related audio has arrived before the clock
        // is advanced.
        TestApp.settle();
        // Advancing the clock 241 s must carry playback past the end of 203 onto 204.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(241));
        assertEquals("203's related audio was queued after it", "204", player.getPlayingMusic().getId());
        // A further 151 s must end 204, the last track. Circulation mode then wraps to the queue's
        // start, 201.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151));
        assertEquals("after the last track the list starts over", "201", player.getPlayingMusic().getId());

        more.findViewById(R.id.linear_time).performClick();
        // The timer row opens WhenInvertedDeviceActivity. Its Intent is captured and used to build
        // that screen for real.
        Intent timer = shadowOf(activity).getNextStartedActivity();
        WhenInvertedDeviceActivity timerPage = Robolectric.buildActivity(WhenInvertedDeviceActivity.class, timer).setup().get();
        ListView choices = timerPage.findViewById(R.id.timer_list);
        // No view is needed for the click. The checks below show that position 1 is a 10-minute
        // timer.
        choices.performItemClick(null, 1, 1);
        // Nine one-minute steps, each followed by a settle, keep the clock and server work in
        // step. Playback must still be running at 9 minutes.
        for (int minute = 0; minute < 9; minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            TestApp.settle();
        }
        assertTrue(player.isPlaying() || player.isPreparing());
        // The tenth minute must stop playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        TestApp.settle();
        assertFalse("stopped after 10 minutes", player.isPlaying() || player.isPreparing());
    }

    /** Follow, then unfollow, the audio's media account on the server. */
    @Test
    public void followThenUnfollowTheMediaAccount() throws Exception {
        MoreDialog more = open();
        TextView follow = more.findViewById(R.id.btn_pubilc);
        // The button starts in its unfollowed label.
        assertEquals("關注", follow.getText().toString());
        follow.performClick();
        TestApp.waitFor(() -> "已關注".equals(follow.getText().toString()));
        // User 2's follow list gains "6", the media account of audio 201, as its first entry.
        assertEquals("6", AppServer.object("follows").getJSONArray("2").getString(0));

        follow.performClick();
        // Unfollowing removes "6", which leaves the other two entries.
        TestApp.waitFor(() -> AppServer.object("follows").optJSONArray("2").length() == 2);
        assertEquals("[\"1\",\"7\"]", AppServer.object("follows").getJSONArray("2").toString());
        // The label returns only after delayed main-looper work. Each poll therefore moves the
        // looper 2 s ahead before it reads the text.
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return "關注".equals(follow.getText().toString());
        });
    }

    /** Report opens the report page for the audio, or sign-in when signed out. */
    @Test
    public void reportOpensTheReportPage() throws Exception {
        open().findViewById(R.id.linear_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        // Report opens H5YPActivity with the audio id and the page name in its extras.
        assertEquals(H5YPActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("201", report.getStringExtra("id"));
        assertEquals("Report", report.getStringExtra("url"));

        // Sign out; the next report tap must send the user to LoginActivity instead.
        NMApplicationContext.getInstance().setCurrentUser(null);
        // A fresh dialog is opened, because the first one may no longer be usable after its click.
        open().findViewById(R.id.linear_report).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A private message opens the chat with the media account ("fm-" + its id). */
    @Test
    public void messageOpensTheChat() throws Exception {
        open().findViewById(R.id.text_messages).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat account is "fm-" joined to media account id 6.
        assertEquals("fm-6", chat.getStringExtra("account"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
        // Idle the looper so work that the chat tap posted runs inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * A Robolectric test of the main screen driving the two player services. It registers real service
 * instances as the targets of bindService, builds the screen, and checks that the screen starts
 * both services in order and that the play service lands in AppCache. It then plays a two-item
 * queue. The test checks that the first track is written to the audio history database and that
 * the screen's private list grows as related audios are fetched. Finally, next() has to play the
 * related audio placed right after the current track.
 */
package com.mivetia.oohla.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.service.PlayService;
import com.mivetia.oohla.view.home.service.PlayLiveService;
import com.mivetia.oohla.view.model.AudioHistoryTableModel;
import com.mivetia.oohla.view.model.smartmodelmanager.SmartManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPlayServicesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        AppCache.init(app);
        // AppCache is cleared so that the screen finds no play service and has to start and bind
        // one itself.
        AppCache.setPlayService(null);
    }

    @After
    public void tearDown() throws Exception {
        // This uses the shared settle so that the screen's server calls end before the next test.
        MainShellTest.settle();
    }

    private static AudioNews audio(String id) {
        AudioNews audio = new AudioNews();
        audio.setId(id);
        // Each audio URL points at the local test server and is derived from the id, for example
        // .../files/audio/201.mp3.
        audio.setAudio_url("http://127.0.0.1:18765/files/audio/" + id + ".mp3");
        return audio;
    }

    /** The start runs and binds both players; a track change is kept in the history and its related audios are queued after it. */
    @Test
    public void playersBoundTrackKeptInHistoryRelatedQueued() throws Exception {
        PlayService play = Robolectric.setupService(PlayService.class);
        PlayLiveService live = Robolectric.setupService(PlayLiveService.class);
        // Each binder is registered for its intent, so bindService from the screen connects to
        // these exact service instances.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayService.class),
                new ComponentName(app, PlayService.class), play.onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayLiveService.class),
                new ComponentName(app, PlayLiveService.class), live.onBind(null));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) started.add(next.getComponent().getClassName());
        assertEquals(Arrays.asList(PlayService.class.getName(), PlayLiveService.class.getName()), started);
        // The main looper is idled so that the service-connection callbacks run and put the play
        // service into AppCache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(play, AppCache.getPlayService());

        List<AudioNews> queue = Arrays.asList(audio("201"), audio("204"));
        // The queue is set both as the cached shown list and as the play list, so both views start
        // with 201 and 204.
        play.setCacheCurrentShowList(queue);
        play.setAudioNews(queue);
        controller.pause().resume();
        // Index 0 plays "201", which is the track that must appear in the history.
        play.play(0);

        // The history lives in the database file at Config.LIST_ADFILE; exactly one row for 201
        // shows that playing one track writes one record.
        SmartManager history = new SmartManager(SQLiteDatabase.openOrCreateDatabase(Config.LIST_ADFILE, null));
        List<AudioHistoryTableModel> rows = history.queryObjects(AudioHistoryTableModel.class);
        assertEquals(1, rows.size());
        assertEquals("201", rows.get(0).id);

        // The screen's "list" field is private, so it is read by reflection.
        java.lang.reflect.Field shown = MainActivity.class.getDeclaredField("list");
        shown.setAccessible(true);
        List<?> list = (List<?>) shown.get(controller.get());
        // Each poll idles the looper for 100 ms so that the related-audio request can deliver; the
        // two queued items plus two related audios make 4.
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.size() == 4;
        });
        play.next();
        // "202" comes from the related audios, so next() reaching it shows they were queued
        // directly after 201 and before 204.
        assertEquals("202", play.getPlayingMusic().getId());
    }
}

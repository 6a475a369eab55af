/*
 * Shared start-up for the audio tests. start prepares the application, AppCache and the list
 * store. It registers each server audio URL and its duration with Robolectric's media player, so
 * that those sources can be prepared. It then connects a real PlayService through
 * PlayServiceConnection, as the main screen's binding would. playing opens an audio's detail page
 * and waits until its title is loaded and the service reports playback. signIn puts a bare user
 * with an id and token into the app context. SpeedMediaPlayer is a media player shadow that
 * records the last playback speed it was given.
 */
package com.mivetia.oohla.view.audio;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.view.audio.activity.AudioDetailActivity;
import com.mivetia.oohla.view.audio.service.PlayService;
import com.mivetia.oohla.view.audio.service.PlayServiceConnection;
import com.mivetia.oohla.view.home.widget.SharedPreferencesUtiled;
import com.oohla.newworld.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import appserver.AppServer;

/**
 * Test support for the audio jobs: the app's start as far as the player goes (the application's
 * AppCache and list store, MainActivity's bound PlayService), with the server's audio addresses
 * known to Robolectric's media player.
 */
public class AudioTestSupport {

    /** Robolectric's media player, also keeping the speed it was last given. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * The speed is static, so it is shared by all players and tests; it starts at 1 and
         * nothing here resets it.
         */
        public static float speed = 1f;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Only the speed is recorded; no parent implementation is called.
            speed = params.getSpeed();
        }
    }

    public static Application start() throws Exception {
        Application app = TestApp.start();
        AppCache.init(app);
        // The shared preference helper is created under the name "NewWorld" before any screen uses
        // it.
        SharedPreferencesUtiled.getInstance(app, "NewWorld");
        JSONArray audios = AppServer.object("audios").getJSONArray("audios");
        for (int i = 0; i < audios.length(); i++) {
            JSONObject audio = audios.getJSONObject(i);
            // Each audio URL is registered with its duration and a preparation delay of 0; media
            // info with no registered data source cannot be prepared by the shadow player.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getString("audio_url")),
                    new ShadowMediaPlayer.MediaInfo(audio.getInt("duration"), 0));
        }
        PlayService service = Robolectric.setupService(PlayService.class);
        // The binder is handed straight to the connection with a null component name, the same
        // call bindService would deliver.
        new PlayServiceConnection().onServiceConnected(null, service.onBind(new Intent(app, PlayService.class)));
        return app;
    }

    /** The detail page of audio id with that audio playing and its related audios queued. */
    public static AudioDetailActivity playing(Application app, String id) throws Exception {
        // The detail page is opened with type "6", the audio id and the URL key "audio-details".
        Intent intent = new Intent(app, AudioDetailActivity.class).putExtra("type", "6").putExtra("id", id)
                .putExtra("url", "audio-details");
        AudioDetailActivity activity = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();
        // A non-empty title shows that the detail request has answered, so the play button has an
        // audio to start.
        TestApp.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_audio_title)).length() > 0);
        activity.findViewById(R.id.app_video_play).performClick();
        // The test waits on the service in AppCache, so this needs start to have connected it.
        TestApp.waitFor(() -> AppCache.getPlayService().isPlaying());
        return activity;
    }

    public static void signIn(String id) {
        User user = new User();
        user.setServerId(id);
        // The token is derived from the id, for example "token-3" for id "3".
        user.setToken("token-" + id);
        NMApplicationContext.getInstance().setCurrentUser(user);
    }
}

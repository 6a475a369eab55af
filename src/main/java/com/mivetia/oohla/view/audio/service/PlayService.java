/*
 * Plays audio tracks one at a time: play(position) resets the MediaPlayer and prepares the URL
 * asynchronously, onPrepared starts it, and onCompletion picks the next track from the play mode
 * saved in Preferences. A state field gates every control call, because MediaPlayer controls and
 * getters are only valid in some states. Two Runnables share one main-thread Handler:
 * publishRunnable reports the position each second while playing, and quitRunnable counts down the
 * sleep timer. Every event goes to both listener slots through listeners(). Screens reach the
 * service through AppCache, which PlayServiceConnection fills once bound.
 */
package com.mivetia.oohla.view.audio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.mivetia.oohla.core.mode.audio.AudioNews;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.utils.Preferences;
import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.audio.OnPlayerEventListener;
import com.mivetia.oohla.view.audio.newPlayerEventListener;
import com.mivetia.oohla.view.enums.PlayModeEnum;
import com.oohla.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音频播放服务: plays the queue (setAudioNews) with Android's MediaPlayer, follows the play mode
 * when a track ends, keeps the list the play-queue screens show (setCacheCurrentShowList), the
 * speed and the sleep timer, and tells its two listeners what happens.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    /**
     * Kept by hand because it tells preparing and idle apart, which MediaPlayer.isPlaying cannot.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private static final long TIME_UPDATE = 1000L;
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "player";

    /**
     * On the main looper, so ticks and timer callbacks reach listeners on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private MediaPlayer mediaPlayer;
    private List<AudioNews> audioNews = new ArrayList<>();
    /**
     * The shown list, separate from the played queue until setAudioNews makes both fields point to
     * one list.
     */
    private List<AudioNews> cacheMusicList = new ArrayList<>();
    private boolean recommend;
    private AudioNews playingMusic;
    /**
     * -1 means no track chosen yet; play(-1) wraps to the last track, and next() from -1 plays
     * index 0.
     */
    private int playingPosition = -1;
    private int state = STATE_IDLE;
    private float speed = 1.0f;
    /**
     * elapsedRealtime when the current track was chosen, or 0 once analeysisAudioStay has logged
     * it.
     */
    private long stayStart;
    /**
     * Absolute elapsedRealtime at which the sleep timer ends; 0 means no timer.
     */
    private long quitTime;
    private OnPlayerEventListener listener;
    private newPlayerEventListener newListener;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService, so the service must go to the foreground.
        startForeground(NOTIFICATION_ID, notification());
        // The system is not asked to restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        // Clears the cache only if it still points at this instance, so a newer service stored
        // meanwhile is left in place.
        if (AppCache.getPlayService() == this) {
            AppCache.setPlayService(null);
        }
        super.onDestroy();
    }

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        this.listener = listener;
    }

    public void setnewPlayerEventListener(newPlayerEventListener listener) {
        this.newListener = listener;
    }

    /** The queue to play from, also the list being played; the playing track keeps its place if the new queue holds it. */
    public void setAudioNews(List<AudioNews> list) {
        // Copied, so later changes to the caller's list do not alter the queue.
        audioNews = new ArrayList<>(list);
        cacheMusicList = audioNews;
        if (playingMusic != null) {
            // Re-finds the playing track by id; if the new queue lacks it, the position becomes
            // -1, so next() then starts at index 0 and prev() at the last track.
            playingPosition = indexOf(playingMusic.getId());
        }
        for (OnPlayerEventListener l : listeners()) {
            l.onMusicListUpdate();
        }
    }

    /** The list that the play-queue screens show. */
    public void setCacheCurrentShowList(List<AudioNews> list) {
        cacheMusicList = new ArrayList<>(list);
        // The flag is read from shared preferences when the list is set, not when isRecommend is
        // called.
        recommend = "5".equals(SharedPreferencesUtil.getString(this, "type", ""));
    }

    public List<AudioNews> getCacheMusicList() {
        return cacheMusicList;
    }

    /** Whether the shown list is the recommended ("5") list rather than a media or playlist list. */
    public boolean isRecommend() {
        return recommend;
    }

    /** Logs how long the playing track has been listened to before the queue moves on. */
    public void analeysisAudioStay() {
        // Example: a track chosen at 120000 ms and logged at 185500 ms logs 65 s, since integer
        // division drops the fraction.
        if (playingMusic != null && stayStart > 0) {
            LogUtil.debug("audio " + playingMusic.getId() + " listened "
                    + (SystemClock.elapsedRealtime() - stayStart) / 1000 + " s");
        }
        // Cleared so a second call before the next play() logs nothing.
        stayStart = 0;
    }

    public void play(int position) {
        if (audioNews.isEmpty()) {
            return;
        }
        // Out-of-range positions wrap: with 5 tracks, -1 becomes 4 and 5 becomes 0; any negative
        // gives the last track and any larger value gives 0.
        if (position < 0) {
            position = audioNews.size() - 1;
        } else if (position >= audioNews.size()) {
            position = 0;
        }
        playingPosition = position;
        playingMusic = audioNews.get(position);
        Preferences.saveIsLinstened(playingMusic.getId());
        stayStart = SystemClock.elapsedRealtime();
        // The old track's ticks stop now; start() posts them again once the new track is prepared.
        handler.removeCallbacks(publishRunnable);
        try {
            // reset() returns the player to idle, so setDataSource is allowed whatever state it
            // was in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playingMusic.getAudio_url());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            LogUtil.error("play " + playingMusic.getAudio_url(), e);
            // A failed data source leaves the state idle, so playPause tries the same track again;
            // listeners still get onChange below.
            state = STATE_IDLE;
        }
        for (OnPlayerEventListener l : listeners()) {
            l.onChange(playingMusic);
        }
    }

    public void playPause() {
        // Pressing during preparation cancels the load instead of queuing a start.
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else {
            play(playingPosition);
        }
    }

    public void next() {
        if (PlayModeEnum.valueOf(Preferences.getPlayMode()) == PlayModeEnum.RANDOM) {
            // Random pick over the whole queue, possibly the same track; Math.max(1, …) keeps
            // nextInt from getting 0, which throws, and play() then returns on the empty queue.
            play(random.nextInt(Math.max(1, audioNews.size())));
        } else {
            play(playingPosition + 1);
        }
    }

    public void prev() {
        if (PlayModeEnum.valueOf(Preferences.getPlayMode()) == PlayModeEnum.RANDOM) {
            play(random.nextInt(Math.max(1, audioNews.size())));
        } else {
            play(playingPosition - 1);
        }
    }

    public void stop() {
        if (state == STATE_IDLE) {
            return;
        }
        // pause() acts only when playing, so from preparing this goes straight to reset.
        pause();
        mediaPlayer.reset();
        state = STATE_IDLE;
    }

    public void seekTo(int msec) {
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            // Reports the new position at once instead of waiting for the next one-second tick.
            for (OnPlayerEventListener l : listeners()) {
                l.onPublish(msec);
            }
        }
    }

    /** Plays at speed (1.0 normal); kept for the tracks that follow. */
    public void changeplayerSpeed(float speed) {
        this.speed = speed;
        // When not playing, the speed is only stored; start() applies it on the next start,
        // skipping the call at 1.0.
        if (isPlaying()) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** Stops playing after milli ms (0 cancels), telling the listeners the time left each second. */
    public void startQuitTimer(long milli) {
        handler.removeCallbacks(quitRunnable);
        // Posting again replaces any running timer. Example: 600000 ms at elapsedRealtime 50000
        // sets quitTime to 650000.
        quitTime = milli > 0 ? SystemClock.elapsedRealtime() + milli : 0;
        if (milli > 0) {
            handler.post(quitRunnable);
        } else {
            // A cancel reports 0 at once, so the timer displays clear.
            for (OnPlayerEventListener l : listeners()) {
                l.onTimer(0);
            }
        }
    }

    /** Marks the player as going on in the background: its notification names the playing track. */
    public void setBackgroundServices(boolean backgroundServices) {
        // Reposts the foreground notification under the same id, so its title shows the current
        // track; false, or no track, changes nothing.
        if (backgroundServices && playingMusic != null) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, notification());
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public AudioNews getPlayingMusic() {
        return playingMusic;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    /**
     * MediaPlayer is asked for duration and position only once a track is prepared; otherwise 0 is
     * returned.
     */
    public long getDuration() {
        return isPlaying() || isPausing() ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isPlaying() || isPausing() ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void start() {
        mediaPlayer.start();
        if (speed != 1.0f) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        state = STATE_PLAYING;
        // Starts the one-second position ticks; pause, completion, error and the next play()
        // remove them.
        handler.post(publishRunnable);
        for (OnPlayerEventListener l : listeners()) {
            l.onPlayerStart();
        }
    }

    private void pause() {
        // Pausing when not playing does nothing, which stop() relies on.
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(publishRunnable);
        for (OnPlayerEventListener l : listeners()) {
            l.onPlayerPause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts only while still preparing; a stop() during preparation leaves the state idle and
        // the prepared track silent.
        if (isPreparing()) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(publishRunnable);
        // Idle before the next track is picked, so when ORDER stops at the queue's end, playPause
        // restarts the last track.
        state = STATE_IDLE;
        for (OnPlayerEventListener l : listeners()) {
            l.onCompletionListener();
        }
        switch (PlayModeEnum.valueOf(Preferences.getPlayMode())) {
            case SINGLE:
                play(playingPosition);
                break;
            case ORDER:
                // ORDER stops after the last track: with 3 tracks, finishing index 2 plays
                // nothing.
                if (playingPosition < audioNews.size() - 1) {
                    play(playingPosition + 1);
                }
                break;
            // CIRCULATION and RANDOM go through next(); in CIRCULATION, finishing index 2 of 3
            // calls play(3), which wraps to 0.
            default:
                next();
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (OnPlayerEventListener l : listeners()) {
            l.onBufferingUpdate(percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.debug("player error " + what + " " + extra);
        handler.removeCallbacks(publishRunnable);
        state = STATE_IDLE;
        // Returning true marks the error handled, so MediaPlayer does not call onCompletion and no
        // next track is chosen.
        return true;
    }

    private int indexOf(String id) {
        for (int i = 0; i < audioNews.size(); i++) {
            if (audioNews.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a fresh list per event, so a listener that swaps a slot during a callback does not
     * change the loop in progress.
     */
    private List<OnPlayerEventListener> listeners() {
        List<OnPlayerEventListener> all = new ArrayList<>();
        if (listener != null) {
            all.add(listener);
        }
        // The same object set in both slots is called once, not twice.
        if (newListener != null && newListener != listener) {
            all.add(newListener);
        }
        return all;
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from Android O onward, and creating a channel again with an existing id
        // is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "player", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(playingMusic != null ? playingMusic.getName() : getApplicationInfo().loadLabel(getPackageManager()))
                .build();
    }

    private final Runnable publishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (OnPlayerEventListener l : listeners()) {
                    l.onPublish(mediaPlayer.getCurrentPosition());
                }
                // Re-posts itself only while playing, so the loop ends on its own once playing
                // stops.
                handler.postDelayed(this, TIME_UPDATE);
            }
        }
    };

    private final Runnable quitRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: quitTime 650000 at 649200 leaves 800 ms, which is reported and checked
            // again a second later, when the remainder is at or below 0.
            long remain = quitTime - SystemClock.elapsedRealtime();
            if (remain > 0) {
                for (OnPlayerEventListener l : listeners()) {
                    l.onTimer(remain);
                }
                handler.postDelayed(this, TIME_UPDATE);
            } else {
                quitTime = 0;
                // stop() pauses and resets the player but leaves the service and its queue in
                // place.
                stop();
                for (OnPlayerEventListener l : listeners()) {
                    l.onTimer(0);
                }
            }
        }
    };
}

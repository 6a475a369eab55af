/*
 * Holds the current live and a paused flag. The notification button toggles the flag through
 * playPause, which also asks LiveNotifier to show the matching notification. onCreate initialises
 * that helper with this service, so it must run before any notifier call, and onDestroy clears the
 * app's notifications through it.
 */
package com.mivetia.oohla.view.home.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.live.Livemode;

/**
 * The live radio player service. It runs in the foreground from its start (the home screen starts
 * it as a foreground service) and is bound through LiveServiceConnection; the live it plays, if
 * any, and whether it is paused are read by the live list.
 */
public class PlayLiveService extends Service {

    private static final String CHANNEL_ID = "live_radio";
    private static final int NOTIFICATION_ID = 0x112;

    /**
     * While this is null, playPause returns at once and pausing keeps its value.
     */
    private Livemode mPlayingLive;
    private boolean pausing;

    public class PlayLiveBinder extends Binder {
        public PlayLiveService getService() {
            return PlayLiveService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // LiveNotifier keeps this service and its manager in static fields, so this call must come
        // before any other notifier call.
        LiveNotifier.init(this);
    }

    @Override
    public void onDestroy() {
        // The notifier's cancelAll removes every notification of the app, not only this service's
        // own.
        LiveNotifier.cancelAll();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; below that, the compat builder ignores the
        // channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(R.string.app_name))
                .build();
        // Called on every start command. A service started as a foreground service must call
        // startForeground soon after starting, or the system stops it.
        startForeground(NOTIFICATION_ID, notification);
        // Not sticky: if the process is killed, the system does not recreate the service until it
        // is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayLiveBinder();
    }

    /** The live being played or paused; null while none is. */
    public Livemode getmPlayingLive() {
        return mPlayingLive;
    }

    public boolean isPausing() {
        return pausing;
    }

    /** The notification's play/pause button: pauses or resumes the live being played. */
    public void playPause() {
        if (mPlayingLive == null) {
            return;
        }
        // For example, while playing (pausing false) a tap sets it to true and shows the pause
        // notification, and a second tap sets it back to false and shows the play one.
        pausing = !pausing;
        if (pausing) {
            LiveNotifier.showLivePause(mPlayingLive);
        } else {
            LiveNotifier.showLivePlay(mPlayingLive);
        }
    }
}

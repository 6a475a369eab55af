/*
 * Holds process-wide static references: the application context set by init, and the player
 * services stored by their setters. Nothing here clears them. Getters return null until the
 * matching setter or init has run, so callers check for null.
 */
package com.mivetia.oohla.view.audio;

import android.content.Context;

import com.mivetia.oohla.view.audio.service.PlayService;
import com.mivetia.oohla.view.home.service.LiveChangeTimeService;
import com.mivetia.oohla.view.home.service.PlayLiveService;

/**
 * The app's context and the bound audio and live players, for the screens that reach them.
 */
public class AppCache {

    private static Context context;
    private static PlayService playService;
    private static PlayLiveService playLiveService;
    private static LiveChangeTimeService liveChangeTimeService;

    public static void init(Context application) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an activity.
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Null until the player service is bound (PlayServiceConnection). */
    public static PlayService getPlayService() {
        return playService;
    }

    public static void setPlayService(PlayService service) {
        playService = service;
    }

    /** Null until the live player service is bound (LiveServiceConnection). */
    public static PlayLiveService getPlayLiveService() {
        return playLiveService;
    }

    public static void setPlayLiveService(PlayLiveService service) {
        playLiveService = service;
    }

    /** Set when the live time service is bound (LiveTimeServiceConnection). */
    public static void setLiveChangeTimeService(LiveChangeTimeService service) {
        liveChangeTimeService = service;
    }
}

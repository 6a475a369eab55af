package com.mivetia.oohla.view.audio;

import android.content.Context;

import com.mivetia.oohla.view.audio.service.PlayService;

/**
 * The app's context and the bound audio player, for the screens that reach the player.
 */
public class AppCache {

    private static Context context;
    private static PlayService playService;

    public static void init(Context application) {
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
}

/*
 * Stores player settings in the private "player" shared preferences, opened again on every call
 * through AppCache.getContext(). That context must be available before any method here runs.
 */
package com.mivetia.oohla.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivetia.oohla.view.audio.AppCache;
import com.mivetia.oohla.view.enums.PlayModeEnum;

/**
 * The player's settings: the play mode and which audios have been listened to.
 */
public class Preferences {

    private static final String PLAY_MODE = "play_mode";
    private static final String LISTENED = "listened_";

    private static SharedPreferences preferences() {
        return AppCache.getContext().getSharedPreferences("player", Context.MODE_PRIVATE);
    }

    public static int getPlayMode() {
        // With no saved mode, the value of PlayModeEnum.ORDER is returned.
        return preferences().getInt(PLAY_MODE, PlayModeEnum.ORDER.value());
    }

    public static void savePlayMode(int mode) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new mode.
        preferences().edit().putInt(PLAY_MODE, mode).apply();
    }

    public static boolean getIsLinstened(String id) {
        // One boolean key per audio id: id 42 is stored under listened_42, and an id that was
        // never saved reads as false.
        return preferences().getBoolean(LISTENED + id, false);
    }

    public static void saveIsLinstened(String id) {
        preferences().edit().putBoolean(LISTENED + id, true).apply();
    }
}

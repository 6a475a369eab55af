/*
 * Finds the player through AppCache, so a tap before the service has been cached does nothing. Any
 * other extra, "next" included, is ignored.
 */
package com.mivetia.oohla.view.home.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivetia.oohla.view.audio.AppCache;

/**
 * The live notification's buttons (LiveNotifier): "play_pause" pauses or resumes the bound live
 * player.
 */
public class LiveStatusBarReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayLiveService service = AppCache.getPlayLiveService();
        if (service != null && "play_pause".equals(intent.getStringExtra("extra"))) {
            service.playPause();
        }
    }
}

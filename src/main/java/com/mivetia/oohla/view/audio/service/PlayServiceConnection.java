/*
 * Receives the bound PlayService and stores it in AppCache for the screens, and clears AppCache on
 * an unexpected disconnect. The cast works because onBind returns a PlayBinder.
 */
package com.mivetia.oohla.view.audio.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivetia.oohla.view.audio.AppCache;

/**
 * 播放服务连接: the bound PlayService goes to AppCache for the screens.
 */
public class PlayServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppCache.setPlayService(((PlayService.PlayBinder) service).getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppCache.setPlayService(null);
    }
}

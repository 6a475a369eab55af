/*
 * Casts the binder to PlayLiveService's own binder, so this connection works only for that
 * in-process service. A disconnect leaves whatever AppCache holds untouched.
 */
package com.mivetia.oohla.view.home.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivetia.oohla.view.audio.AppCache;

/** Connection to PlayLiveService: once bound, the service is kept in AppCache for the live list. */
public class LiveServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppCache.setPlayLiveService(((PlayLiveService.PlayLiveBinder) service).getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

/*
 * A bound service with no state of its own. Each bind returns a new local binder whose only job is
 * to give in-process callers this service instance.
 */
package com.mivetia.oohla.view.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The live player's time service. Bound through LiveTimeServiceConnection, which keeps it in
 * AppCache.
 */
public class LiveChangeTimeService extends Service {

    public class TimeBinder extends Binder {
        public LiveChangeTimeService getService() {
            return LiveChangeTimeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TimeBinder();
    }
}

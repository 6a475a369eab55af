package com.mivetia.oohla.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's service in the app's process: it keeps the push connection and offers no binding. */
public class GeTuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

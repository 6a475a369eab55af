package com.mivetia.oohla.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.mivetia.oohla.OohlaApplication;

/**
 * Receives the push SDK's messages: the payload of a pushed message (extra "payload", a JSON object
 * with id, url, type, pid and areaId) goes to the application, which opens it.
 */
public class IntentService extends Service {

    public static final String EXTRA_PAYLOAD = "payload";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String payload = intent == null ? null : intent.getStringExtra(EXTRA_PAYLOAD);
        if (payload != null) {
            Message message = Message.obtain();
            message.what = 0;
            message.obj = payload;
            OohlaApplication.sendMessage(message);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

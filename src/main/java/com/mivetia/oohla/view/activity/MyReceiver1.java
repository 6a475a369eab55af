/*
 * Writes the action and extras of every broadcast it receives to the log under the tag
 * MyReceiver1, without filtering by action or acting on them.
 */
package com.mivetia.oohla.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Logs the broadcast "com.mivetia.oohla" with the play state (muiclistid, Stateplay). */
public class MyReceiver1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MyReceiver1", intent.getAction() + " " + intent.getExtras());
    }
}

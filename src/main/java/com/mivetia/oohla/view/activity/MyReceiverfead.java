/*
 * Writes the action and extras of every broadcast it receives to the log under the tag
 * MyReceiverfead, without filtering by action or acting on them.
 */
package com.mivetia.oohla.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Logs the broadcast "com.mivetia.oohlafead" with the start-up ad (isFirstRun). */
public class MyReceiverfead extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MyReceiverfead", intent.getAction() + " " + intent.getExtras());
    }
}

/*
 * Writes each received broadcast's action and extras to the log under the tag MyReceiver, with no
 * other effect.
 */
package com.mivetia.oohla.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Logs the broadcasts it is given. */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MyReceiver", intent.getAction() + " " + intent.getExtras());
    }
}

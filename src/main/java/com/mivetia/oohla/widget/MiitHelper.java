/*
 * Reads the device's Android id from secure settings, on the calling thread, and reports it
 * through the callback.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.provider.Settings;

/**
 * Gets the device's advertising ids. The vendors' OAID library is not in this app, so the id
 * reported is the device's own Android id.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (appIdsUpdater != null) {
            // A null id is passed on as an empty string so listeners need not check for null; with
            // no listener the id is dropped.
            appIdsUpdater.OnIdsAvalid(id == null ? "" : id);
        }
    }
}

/*
 * Checks the update offer: AppVersionBSUpdate.syncExecute reads the Android version record that
 * AppServer keeps under "appversion", and UpdateDialogActivity shows it for an installed version
 * 1, both passed through IntentObjectPool. "Update" opens the download address with ACTION_VIEW
 * and closes the dialog; "later" only closes it.
 */
package com.mivetia.oohla.view.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.mode.updatecode.UpdateInfo;
import com.mivetia.oohla.core.mode.updatecode.biz.AppVersionBSUpdate;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    private UpdateDialogActivity open(UpdateInfo updateInfo) {
        Intent intent = new Intent(app, UpdateDialogActivity.class);
        IntentObjectPool.putObjectExtra(intent, "param_update_info", updateInfo);
        // The installed version is 1, below the server's versions, so the dialog makes its offer.
        IntentObjectPool.putIntExtra(intent, "param_current_version", 1);
        return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
    }

    /** The server's newer version is offered; update opens its download address. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // syncExecute returns before the next line, so no waiting is needed.
        UpdateInfo updateInfo = (UpdateInfo) new AppVersionBSUpdate(app).syncExecute();
        assertEquals(2, updateInfo.getVersionCode());

        UpdateDialogActivity dialog = open(updateInfo);
        // The title is built from the server's versionName, here 1.1.
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
        assertEquals(AppServer.object("appversion").getJSONObject("android").getString("content"),
                ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());

        dialog.findViewById(R.id.update_now).performClick();
        Intent download = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:18765/files/app/newworld-1.1.apk", download.getDataString());
        assertTrue(dialog.isFinishing());
    }

    /** Later closes the offer; the server answers the version that it holds now. */
    @Test
    public void laterClosesAndTheServerAnswersItsVersion() throws Exception {
        // Changing the server record before the call shows the answer is read live: versionCode 7
        // and versionName "2.0" come back.
        AppServer.object("appversion").getJSONObject("android").put("versionCode", 7).put("versionName", "2.0");
        UpdateInfo updateInfo = (UpdateInfo) new AppVersionBSUpdate(app).syncExecute();
        assertEquals(7, updateInfo.getVersionCode());

        UpdateDialogActivity dialog = open(updateInfo);
        dialog.findViewById(R.id.update_later).performClick();
        assertTrue(dialog.isFinishing());
        // Later starts no activity, so nothing is downloaded.
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
    }
}

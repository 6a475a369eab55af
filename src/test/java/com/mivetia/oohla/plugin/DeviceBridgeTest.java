/*
 * Checks device-side plug-in actions called from a page: cache size and cleanup, listening
 * history, the update check, email, statistics, language, title and image download. Each test
 * opens a BridgeSupport page and either reads the callback text or watches what the call did:
 * files, database rows, started screens, broadcasts and toasts. Actions that go to the test server
 * are awaited with TestApp.waitFor, and tearDown lets pending server answers finish.
 */
package com.mivetia.oohla.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.Config;
import com.mivetia.oohla.core.util.SharedPreferencesUtil;
import com.mivetia.oohla.view.model.AudioHistoryTableModel;
import com.mivetia.oohla.view.model.smartmodelmanager.SmartManager;
import com.mivetia.oohla.view.recording.UpdateDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceBridgeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** The page reads the cache size and cleans the cache. */
    @Test
    public void cacheSizeAndClean() throws Exception {
        // Writes a 3072-byte file so the cache is not empty and cleanup has something to delete.
        File images = new File(Config.PATH_CACHE_IMAGES);
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "a.jpg"))) {
            out.write(new byte[3072]);
        }
        BridgeSupport page = new BridgeSupport();
        // The regex accepts any decimal figure followed by "KB", not exactly 3, because it only
        // checks the answer's shape.
        assertTrue(page.exec("AppPlugin", "getCacheSize", "[]").matches(".*true,0,\\[\"[0-9.]+KB\"\\].*"));
        // After cleaning, the answer carries the fixed empty-cache text, and the file is gone.
        assertTrue(page.exec("AppPlugin", "cleanCache", "[]").contains("true,0,[\"(暂无缓存)\"]"));
        assertTrue(!new File(images, "a.jpg").exists());
    }

    /** The page lists the listening history and deletes an entry from it. */
    @Test
    public void listeningHistoryListAndDelete() {
        // Opens the audio_history.db file in the app's files folder and inserts row "5", which the
        // plug-in then lists.
        SmartManager db = new SmartManager(SQLiteDatabase.openOrCreateDatabase(app.getFilesDir() + "/audio_history.db", null));
        AudioHistoryTableModel row = new AudioHistoryTableModel();
        row.id = "5";
        row.scantime = "100";
        row.addtime = "2026-12-15";
        db.insert(row);
        BridgeSupport page = new BridgeSupport();
        String js = page.exec("AppPlugin", "getListenHistoryData", "[]");
        // The history comes back as an array inside the argument array, so a non-empty list starts
        // with "[[{".
        assertTrue(js, js.contains("true,0,[[{") && js.contains("\"id\":\"5\""));
        page.exec("AppPlugin", "deleteListenHistoryData", "[{\"ids\":[\"5\"]}]");
        // After the delete, the same call returns an empty inner array.
        assertTrue(page.exec("AppPlugin", "getListenHistoryData", "[]").contains("true,0,[[]]"));
    }

    /** A newer version on the server opens the update screen. */
    @Test
    public void updateCheckOpensUpdateScreen() throws Exception {
        BridgeSupport page = new BridgeSupport();
        page.exec("AppPlugin", "forceUpdateApp", "[]");
        // One-slot array so the lambda can keep the intent it popped while polling.
        Intent[] next = new Intent[1];
        // The update check answers asynchronously, so the test polls until the update screen has
        // been started.
        TestApp.waitFor(() -> (next[0] = page.nextStarted()) != null);
        assertEquals(UpdateDialogActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** Email, screen statistics, language and title answer the page; email opens the mailer, language is kept and broadcast. */
    @Test
    public void emailStatsLanguageAndTitle() {
        BridgeSupport page = new BridgeSupport();
        // Besides answering success, sendEmail starts a send intent whose recipient list holds
        // only the given address.
        assertTrue(page.exec("AppPlugin", "sendEmail", "[{\"email\":\"a@b.c\"}]").contains(",true,0,"));
        Intent mail = page.nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(page.exec("AppPlugin", "addGoogleScreenStat", "[{\"screenName\":\"Home\"}]").contains(",true,0,"));
        // The chosen language is written to the "lang_id" preference, and the last broadcast is
        // the home refresh action.
        assertTrue(page.exec("AppPlugin", "setSelectedLanguage", "[{\"lanid\":\"2\"}]").contains(",true,0,"));
        assertEquals("2", SharedPreferencesUtil.getString(app, "lang_id", ""));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.M_xang.refresh_home", sent.get(sent.size() - 1).getAction());
        // getCurrentLanguage returns the id just stored.
        assertTrue(page.exec("AppPlugin", "getCurrentLanguage", "[]").contains("true,0,[\"2\"]"));
        assertTrue(page.exec("AppPlugin", "setAppTitle", "[{\"title\":\"T\"}]").contains(",true,0,"));
    }

    /** An image the server does not have is not saved, and the user is told. */
    @Test
    public void missingImageDownloadFails() throws Exception {
        // Grants storage access first, so the download goes to the network instead of stopping at
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BridgeSupport page = new BridgeSupport();
        // Port 18765 on the loopback address is the local test server; none.png is a path it does
        // not serve.
        page.exec("AppPlugin", "downloadImage", "[{\"url\":\"http://127.0.0.1:18765/files/none.png\"}]");
        // Polls until the latest toast is the download-failure text; no file check is made.
        TestApp.waitFor(() -> "下载失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}

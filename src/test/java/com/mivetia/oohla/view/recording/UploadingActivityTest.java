/*
 * Walks UploadingActivity through a full recording upload for user 1. Upload first demands a
 * title, which EditorActivity supplies, then a cover, chosen through the album option of a photo
 * dialog and then a crop step; each result is handed back by hand with receiveResult. Once both
 * are set, the upload reaches AppServer's "audios" list, and the test checks the title, the
 * uploader and that the stored audio and cover files hold the same bytes as the ones sent.
 * tearDown settles pending server calls.
 */
package com.mivetia.oohla.view.recording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.oohla.newworld.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UploadingActivityTest {

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** A recording without a title is refused; with a title and a cropped cover it reaches the server. */
    @Test
    public void uploadWithTitleAndCoverReachesTheServer() throws Exception {
        Application app = TestApp.start();
        AudioTestSupport.signIn("1");
        File recording = new File(app.getCacheDir(), "recording.m4a");
        // The recording holds the bytes of "voice", so the uploaded copy can be compared byte for
        // byte.
        Files.write(recording.toPath(), "voice".getBytes());
        UploadingActivity page = Robolectric.buildActivity(UploadingActivity.class,
                new Intent(app, UploadingActivity.class).putExtra("file", recording.getPath())).setup().get();

        page.findViewById(R.id.btn_upload).performClick();
        // The title is checked before the cover.
        assertEquals("请添加标题", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.linear_title).performClick();
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_title)).setText("我的第一段录音");
        editor.findViewById(R.id.btn_save).performClick();
        // The editor's saved title comes back as its result, handed to the page by hand.
        shadowOf(page).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        page.findViewById(R.id.btn_upload).performClick();
        assertEquals("请添加封面", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.image_photo).performClick();
        // The cover opens a choice dialog; its album entry starts the picture picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_album).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = jpeg(new File(app.getCacheDir(), "photo.jpg"));
        // The pick result carries a file Uri, after which the page starts its crop step.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        // No crop screen runs, so the test itself writes a JPEG to the path given in the crop
        // intent's "output" extra and then reports success.
        File cover = jpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());

        page.findViewById(R.id.btn_upload).performClick();
        // Polls until the newest entry in "audios" carries the title, meaning the upload has
        // reached the server.
        TestApp.waitFor(() -> last().optString("name").equals("我的第一段录音"));
        JSONObject upload = last();
        assertEquals("1", upload.getString("uid"));
        // "audio_url" and "icon" hold paths of stored files, whose bytes must equal the recording
        // and the cropped cover.
        assertArrayEquals("voice".getBytes(), Files.readAllBytes(new File(upload.getString("audio_url")).toPath()));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), Files.readAllBytes(new File(upload.getString("icon")).toPath()));
        // Each poll advances the main looper by 500 ms, because the page finishes only after a
        // delay.
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return page.isFinishing();
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the newest entry of AppServer's "audios" list; for an empty list optJSONObject(-1)
     * gives null.
     */
    private static JSONObject last() {
        JSONArray audios = AppServer.object("audios").optJSONArray("audios");
        return audios.optJSONObject(audios.length() - 1);
    }

    /**
     * Writes a 4x4 JPEG to the file, creating its folders first, and returns the same file.
     */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

package com.mivetia.oohla.view.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.view.audio.AudioTestSupport;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ChangeAvatarTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    /** On the personal data page the user picks a picture from the album, crops it, and it becomes the avatar. */
    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        AudioTestSupport.signIn("2");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As AppPlugin openWebFrameUI type 3 opens PersonalData.
        Intent intent = new Intent(app, UserWebActivity.class).putExtra("id", "2").putExtra("type", "3").putExtra("url", "PersonalData");
        IntentObjectPool.putBooleanExtra(intent, "isData", true);
        UserWebActivity page = Robolectric.buildActivity(UserWebActivity.class, intent).setup().get();
        SystemWebView webView = page.findViewById(R.id.webView);

        CordovaBridge bridge = (CordovaBridge) shadowOf(webView).getJavascriptInterface(CordovaBridge.JS_NAME);
        bridge.exec("UserPlugin", "startSelectPicture", "UserPlugin1", "[{\"type\":\"0\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(page).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "上传成功".equals(ShadowToast.getTextOfLatestToast());
        });
        String photo = AppServer.array("users").getJSONObject(1).getString("photo");
        assertNotEquals("http://127.0.0.1:18765/files/avatar/2.png", photo);
        // The address reaches the page escaped for a script string.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:changePicture('http\\u003a\\u002f\\u002f127"));
    }
}

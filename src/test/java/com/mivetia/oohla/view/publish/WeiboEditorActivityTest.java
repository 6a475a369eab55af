/*
 * Tests the post editor from text and picture through to the stored post. setUp signs in user 1,
 * initializes the ImageLoader singleton, writes an 8x8 JPEG into external storage under DCIM, and
 * registers PublishMediaTest.MediaProvider under the MediaStore authority with that single file,
 * so the picker lists exactly one picture. The test walks editor, ShowPhotoImageActivity and
 * PreViewPhotoImageActivity and back, passing each result on by hand with receiveResult, then
 * reads the stored post from AppServer's "contents". tearDown settles pending server calls.
 */
package com.mivetia.oohla.view.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mivetia.oohla.TestApp;
import com.mivetia.oohla.core.common.NMApplicationContext;
import com.mivetia.oohla.core.mode.user.User;
import com.mivetia.oohla.view.home.activity.PublishMediaTest;
import com.mivetia.oohla.widget.selectphoto.PreViewPhotoImageActivity;
import com.mivetia.oohla.widget.selectphoto.ShowPhotoImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;

/** The post editor (opened by the bridge with a model id): a post with text and a picture picked in the legacy picker and previewed. */
@RunWith(RobolectricTestRunner.class)
public class WeiboEditorActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        User alice = new User();
        alice.setServerId("1");
        alice.setToken("token-1");
        NMApplicationContext.getInstance().setCurrentUser(alice);
        // ImageLoader is a process-wide singleton that may already be initialized by an earlier
        // test, so it is initialized only when it is not.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/walk.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The provider's list is static, so it is cleared before the file is added, leaving
        // exactly one picture to pick.
        PublishMediaTest.MediaProvider.images.clear();
        PublishMediaTest.MediaProvider.images.add(file);
        Robolectric.setupContentProvider(PublishMediaTest.MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.settle(); // the screens' server calls answer here, not in the next test
    }

    @Test
    public void publishTextWithPicture() throws Exception {
        Intent open = new Intent(app, WeiboEditorActivity.class);
        IntentObjectPool.putStringExtra(open, "id", "m7");
        IntentObjectPool.putBooleanExtra(open, "ismovement", true);
        WeiboEditorActivity editor = Robolectric.buildActivity(WeiboEditorActivity.class, open).setup().get();
        editor.findViewById(R.id.btn_publish).performClick();
        // An empty post is refused before any server call, so the toast is read at once.
        assertEquals("請輸入內容或添加圖片", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.ll_add_media).performClick();
        // A one-slot array lets the polling lambda store the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] pick = new Intent[1];
        TestApp.waitFor(() -> (pick[0] = shadowOf(editor).getNextStartedActivity()) != null);
        ShowPhotoImageActivity picker = Robolectric.buildActivity(ShowPhotoImageActivity.class, pick[0]).setup().get();
        // The grid creates its child views only when measured and laid out; without this,
        // getChildAt(0) returns null.
        layout(picker.getWindow().getDecorView());
        ((GridView) picker.findViewById(R.id.child_grid)).getChildAt(0).findViewById(R.id.child_image).performClick();
        // The next-step label counts the selected pictures, here one.
        assertEquals("(1)下一步", ((TextView) picker.findViewById(R.id.select_btu)).getText().toString());

        picker.findViewById(R.id.show_btu).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        PreViewPhotoImageActivity previewScreen = Robolectric.buildActivity(PreViewPhotoImageActivity.class, preview).setup().get();
        previewScreen.findViewById(R.id.btn_preview_done).performClick();
        // The preview's result is handed to the picker, which then finishes with its own result
        // for the editor.
        shadowOf(picker).receiveResult(preview, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(pick[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // imgCount is a static field on the editor and reflects the single chosen picture.
        assertEquals(1, WeiboEditorActivity.imgCount);

        ((EditText) editor.findViewById(R.id.et_content)).setText("河邊散步");
        editor.findViewById(R.id.btn_publish).performClick();
        TestApp.waitFor(editor::isFinishing);
        // The new post is the first entry of the array stored under "3" in AppServer's "contents".
        JSONObject post = AppServer.object("contents").getJSONArray("3").getJSONObject(0);
        assertEquals("河邊散步", post.getString("desc"));
        assertEquals("m7", post.getString("model_id"));
        // The "ismovement" extra set to true arrives at the server as movement "1", and the "id"
        // extra as model_id.
        assertEquals("1", post.getString("movement"));
        assertEquals("1", post.getJSONArray("files").getJSONObject(0).getString("type"));
    }

    /**
     * Measures exactly 1080 by 1920 and lays the view out at that size, so adapter-backed views
     * build their children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}

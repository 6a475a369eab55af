/*
 * Checks that pictures reach the composer's picture card from two sources: choosing them in the
 * gallery screen and shooting them with the camera screen. setUp writes three small JPEGs into
 * DCIM/Camera and registers MediaProvider under the media store authority, so the gallery lists
 * exactly those. PhotoCamera replaces Camera.takePicture so that a shot yields real JPEG bytes.
 * Each screen a screen starts is built by hand from the intent it started, and its result is
 * passed back with receiveResult, one hop at a time. grid reads the first card's gallery grid,
 * which both tests inspect.
 */
package com.mivetia.oohla.view.home.activity;

import static com.mivetia.oohla.view.home.activity.PublishTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetia.oohla.view.home.model.MediaBean;
import com.mivetia.oohla.widget.AllShowGridView;
import com.oohla.newworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** Pictures from the gallery or the camera become the post's picture card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishMediaTest.PhotoCamera.class)
public class PublishMediaTest {

    /** The device's camera: a shot gives a real JPEG (Robolectric's own camera gives no bytes). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, handed to the jpeg callback the way a device's camera
         * does.
         */
        @RealObject
        private Camera camera;

        /**
         * Only the jpeg callback is called, with a 64 by 48 blue frame compressed as JPEG at
         * quality 90; shutter and raw are ignored, and a null jpeg throws NullPointerException.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** The device's media store, listing the pictures in DCIM. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static and shared by every test, so setUp clears it before adding its pictures. The list
         * order sets both the row order and the last column, 1000 + index.
         */
        public static final ArrayList<File> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection must name exactly four columns, or addRow throws. The values go in as
            // path, size, name and 1000 + i in that order; for three images the last column reads
            // 1000, 1001 and 1002.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only image queries get rows; any other uri gets an empty cursor with the requested
            // columns.
            if (uri.getPath().contains("images")) {
                for (int i = 0; i < images.size(); i++) {
                    File image = images.get(i);
                    cursor.addRow(new Object[]{image.getAbsolutePath(), image.length(), image.getName(), 1000L + i});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = start();
        // Cleared first, because the static list would otherwise still hold the previous test's
        // files.
        MediaProvider.images.clear();
        // Real JPEG files are written so that image.length() and any decoding see actual data; 8
        // by 8 bitmaps keep them small.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
        for (String name : new String[]{"beach.jpg", "sunset.jpg", "harbour.jpg"}) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            File file = new File(dcim, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            MediaProvider.images.add(file);
        }
        // Registered after the list is filled, under MediaStore.AUTHORITY, so the gallery's media
        // store queries reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Assumes the picture card is the first card in the composer; getChildAt(0) is null, and this
     * throws, when no card has been added.
     */
    private static GridView grid(PublishInfoActivity composer) {
        LinearLayout cards = composer.findViewById(R.id.add_view_linear);
        return (AllShowGridView) cards.getChildAt(0).findViewById(R.id.grid_gallery);
    }

    /** Two pictures picked in the gallery come back as the card; previewing one and deleting it, then the grid's delete, empty the card. */
    @Test
    public void pickPreviewAndDeleteGalleryPictures() throws Exception {
        PublishInfoActivity composer = openComposer(app);
        click(composer, R.id.iv_picture);
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        PictureSelectorActivity selector = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        RecyclerView images = selector.findViewById(R.id.rv_image);
        // The selector fills its list after setup, so the test waits until all three pictures from
        // MediaProvider are in the adapter.
        await(() -> images.getAdapter().getItemCount() == 3);
        // Laying out makes the RecyclerView create the child views the next lines tap; without it
        // getChildAt returns null.
        layout(images);
        // The first and third pictures are picked, so two come back to the composer.
        images.getChildAt(0).performClick();
        images.getChildAt(2).performClick();
        click(selector, R.id.tv_confirm);
        assertTrue(selector.isFinishing());
        // Passing the original request intent back lets the composer match the result to its
        // picture request.
        shadowOf(composer).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        idle();

        GridView grid = grid(composer);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid was filled after the last layout pass, so the window is laid out again before
        // the grid's children are read.
        layout(composer.getWindow().getDecorView());
        grid.getChildAt(0).findViewById(R.id.sdv).performClick();
        Intent preview = shadowOf(composer).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives every picture on the card, not just the tapped one.
        assertEquals(2, preview.getStringArrayListExtra("originImages").size());
        PicturePreviewActivity previewScreen = Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get();
        ((ViewGroup) previewScreen.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        idle();
        assertEquals(1, grid.getAdapter().getCount());

        layout(composer.getWindow().getDecorView());
        // The grid's own lin_delete removes the remaining picture, and with the last picture the
        // card is removed as well.
        grid.getChildAt(0).findViewById(R.id.lin_delete).performClick();
        assertEquals("the last picture takes the card along", 0, ((LinearLayout) composer.findViewById(R.id.add_view_linear)).getChildCount());
    }

    /** A photo shot with the camera comes back through the gallery screen as the card. */
    @Test
    public void shootPhoto() throws Exception {
        // A back camera with orientation 90 is registered before the composer opens, so the camera
        // screen has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        PublishInfoActivity composer = openComposer(app);
        click(composer, R.id.iv_picture);
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        PictureSelectorActivity selector = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        click(selector, R.id.circle_camera_img);
        Intent shoot = shadowOf(selector).getNextStartedActivityForResult().intent;
        VideoCameraActivity camera = Robolectric.buildActivity(VideoCameraActivity.class, shoot).setup().get();
        // The main looper is moved one second ahead so the camera screen's delayed work runs
        // before the shutter; the second advance lets the shot land before confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(camera, R.id.shooting_img);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(camera, R.id.confirm_img);
        assertTrue(camera.isFinishing());
        // The results travel back one screen at a time: from the camera to the selector, then from
        // the selector to the composer.
        shadowOf(selector).receiveResult(shoot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle();
        assertTrue(selector.isFinishing());
        shadowOf(composer).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        idle();

        GridView grid = grid(composer);
        assertEquals(1, grid.getAdapter().getCount());
        String path = ((MediaBean) grid.getAdapter().getItem(0)).getPath();
        // The path must end in .jpg and point to a non-empty file, which shows that PhotoCamera's
        // bytes were saved.
        assertTrue(path, path.endsWith(".jpg") && new File(path).length() > 0);
    }
}

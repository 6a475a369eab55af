/*
 * Static, stateless helpers for the camera's files, each taking the Context it needs. They choose
 * a storage root, write a bitmap to disk as a time-named JPEG, and create a picture entry in the
 * media store for Android 10 and later. They also map a media content address back to a file path
 * through the store's DATA column.
 */
package com.mivetia.oohla.widget.cameralibrary.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /** The root of the shared storage, or the app's own files folder when none is mounted. */
    public static String getSDPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Mounted means readable and writable; a read-only or absent volume falls back to the
            // app's internal files folder.
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /** Saves bitmap as a JPEG in dir (created when missing). Returns its path, or "" when it could not be written. */
    public static String saveBitmap(String dir, Bitmap bitmap, Context context) {
        File folder = new File(dir);
        // The result of mkdirs is not checked: an existing folder is fine, and a folder that
        // cannot be made shows up as the IOException below.
        folder.mkdirs();
        // Named by the current time in ms, so two saves within the same millisecond share one name
        // and the second overwrites the first.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Also taken when the folder could not be created, because opening the stream then
            // throws FileNotFoundException.
            return "";
        }
        return file.getAbsolutePath();
    }

    /** A new picture in the shared Pictures folder (Android 10 and later) that a camera can write to, named fileName.jpg. */
    public static Uri getImgeUriAboveQ(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // insert returns the new entry's content address, or null when the provider refuses it;
        // RELATIVE_PATH exists only from Android 10.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The file path of a media content address, or null when the media store does not know it. */
    public static String getFilePathFromContentUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the cursor and accepts a null one; a null cursor or a query
        // with no row yields null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

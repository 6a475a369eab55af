package com.mivetia.oohla.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

public class Tool {

	private static final long CLICK_INTERVAL = 500;
	private static long lastClickTime = -CLICK_INTERVAL;

	/** The number in text, or 0 when there is none. */
	public static int getInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** True for a click that comes within CLICK_INTERVAL of the one before (a double tap). */
	public static boolean needBlockThisClickEvent() {
		long now = SystemClock.elapsedRealtime();
		// A clock behind the last click (it was reset) counts as no recent click.
		boolean block = now >= lastClickTime && now - lastClickTime < CLICK_INTERVAL;
		lastClickTime = now;
		return block;
	}

	/** Turns a camera photo upright: the picture at path is rotated as its EXIF orientation says and saved again. */
	public static void changeImageBitmap(String path) throws IOException {
		int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
				: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
				: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		if (degrees == 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		try (FileOutputStream out = new FileOutputStream(path)) {
			rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}

/*
 * Small shared helpers: lenient integer parsing, an app-wide double-tap guard, list-style time
 * formatting in the server's time zone, and turning camera photos upright. lastClickTime and
 * serverTimeZone are static, so every caller in the app shares them.
 */
package com.mivetia.oohla.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.SystemClock;

import com.oohla.newworld.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Tool {

	private static final long CLICK_INTERVAL = 500;
	/**
	 * Starts at -CLICK_INTERVAL so the very first click is never blocked, even right after boot.
	 */
	private static long lastClickTime = -CLICK_INTERVAL;
	private static TimeZone serverTimeZone = TimeZone.getDefault();

	/** The number in text, or 0 when there is none. */
	public static int getInt(String text) {
		try {
			// " 42 " gives 42; null, "12a" or a value beyond the int range such as "3000000000"
			// gives 0.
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
		// Updated for blocked clicks too: with taps at 1000, 1300 and 1600 ms, both later taps are
		// blocked, since each comes 300 ms after the one before.
		lastClickTime = now;
		return block;
	}

	/** The server's time zone (e.g. "Asia/Shanghai"), in which formatDateTime reads the times it gets. */
	public static void setSystemServerTimezone(String timezone) {
		// An unknown id gives GMT, as TimeZone.getTimeZone does.
		serverTimeZone = TimeZone.getTimeZone(timezone);
	}

	/**
	 * A "yyyy-MM-dd HH:mm:ss" time as the lists show it: just now, minutes or hours ago today,
	 * yesterday, a date in this year, or the full date. A time it cannot read is shown as given.
	 */
	public static String formatDateTime(String time, Context context) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		format.setTimeZone(serverTimeZone);
		Date date;
		try {
			date = format.parse(time);
		} catch (ParseException | NullPointerException e) {
			return time;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// With both zones equal and the time now 14:30, a time of 14:05 gives 25 minutes ago, and
		// 09:00 gives 330 minutes, shown as 5 hours ago.
		long minutes = (now.getTimeInMillis() - then.getTimeInMillis()) / 60000;
		boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
		// Days are compared in the device zone; a time on the last day of last year, seen on the
		// first day of this year, is in another year and so shows the full date.
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		// A future time (negative minutes) skips both today and yesterday and shows a date.
		if (minutes >= 0 && sameYear && days == 0) {
			if (minutes < 1) {
				return context.getString(R.string.time_just_now);
			}
			if (minutes < 60) {
				return context.getString(R.string.time_minutes_ago, minutes);
			}
			return context.getString(R.string.time_hours_ago, minutes / 60);
		}
		// These formats use the device zone, so the clock shown is local time.
		String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		if (minutes >= 0 && sameYear && days == 1) {
			return context.getString(R.string.time_yesterday, clock);
		}
		if (sameYear) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
	}

	/** Turns a camera photo upright: the picture at path is rotated as its EXIF orientation says and saved again. */
	public static void changeImageBitmap(String path) throws IOException {
		int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		// Mirrored orientations map to 0 and leave the file as it is.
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
			// compress writes no EXIF, so the old orientation tag is gone and a second call does
			// nothing.
			rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}

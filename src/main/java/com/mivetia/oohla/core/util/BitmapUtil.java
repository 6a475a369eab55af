package com.mivetia.oohla.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtil {

	public interface BlurViewListener {
		/** Called on a worker thread. */
		void onBlured(Bitmap bitmap);
	}

	private static final int SCALE = 8;
	private static final int RADIUS = 3;
	private static Bitmap blurBitmap;

	/** A blurred picture of view (drawn at an eighth of its size), made on a worker thread. */
	public static void blurViewBitmap(View view, BlurViewListener listener) {
		int width = Math.max(1, view.getWidth() / SCALE);
		int height = Math.max(1, view.getHeight() / SCALE);
		Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(small);
		canvas.scale(1f / SCALE, 1f / SCALE);
		view.draw(canvas);
		new Thread(() -> {
			Bitmap blurred = boxBlur(small);
			// The picture an earlier call made may still be shown, so only a dismiss frees it.
			synchronized (BitmapUtil.class) {
				blurBitmap = blurred;
			}
			listener.onBlured(blurred);
		}).start();
	}

	/** Frees the last blurred picture; an earlier one is left to the garbage collector. */
	public static synchronized void releaseViewBlurBitmap() {
		if (blurBitmap != null) {
			blurBitmap.recycle();
			blurBitmap = null;
		}
	}

	/** Each pixel becomes the average of the square of RADIUS around it. */
	private static Bitmap boxBlur(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		source.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -RADIUS; dy <= RADIUS; dy++) {
					for (int dx = -RADIUS; dx <= RADIUS; dx++) {
						int px = Math.min(w - 1, Math.max(0, x + dx));
						int py = Math.min(h - 1, Math.max(0, y + dy));
						int c = in[py * w + px];
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}
}

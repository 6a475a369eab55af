// Stand-in for gif-drawable's GifDrawable (its native decoder cannot load here): decodes the GIF
// with Android's ImageDecoder (an AnimatedImageDrawable, or a still image for a one-frame file)
// and draws it; start, pause and stop run and halt the animation.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable implements Drawable.Callback {

    private final Drawable frames;

    public GifDrawable(Resources res, int id) throws IOException {
        try {
            frames = ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, id));
        } catch (Resources.NotFoundException e) {
            // A missing resource surfaces as an IOException here, whereas gif-drawable throws
            // Resources.NotFoundException itself.
            throw new IOException(e);
        }
        frames.setCallback(this);
    }

    /**
     * Frames move only after this call in this stub, whereas gif-drawable's drawable already plays
     * once it is created.
     */
    public void start() {
        if (frames instanceof Animatable) {
            ((Animatable) frames).start();
        }
    }

    public void pause() {
        stop();
    }

    public void stop() {
        if (frames instanceof Animatable) {
            ((Animatable) frames).stop();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        frames.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        frames.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frames.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frames.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}

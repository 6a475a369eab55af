// Stand-in for gif-drawable's GifImageView (its native decoder cannot load here): an ImageView
// that shows a GifDrawable set on it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        // android:src is not loaded as GifDrawable here.
        super(context, attrs);
    }
}

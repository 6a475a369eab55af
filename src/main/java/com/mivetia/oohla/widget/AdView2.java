/*
 * Shows the first ad of its queue as a stretched image that fills the widget. playcms must be
 * called after setAdQueue: with no ad it hides the widget, and otherwise it loads the ad's
 * vertical image with Glide and makes a tap open the ad.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivetia.oohla.core.mode.ad.Ad;

/** An own (CMS) image ad: playcms shows the queue's first ad, which opens its page on a tap; without one it hides. */
public class AdView2 extends BaseNewsItemWidget {

    protected final ImageView imageView;

    public AdView2(Context context) {
        this(context, null);
    }

    public AdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made in the constructor so that subclasses can change its scale type.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void playcms() {
        final Ad ad = getAd();
        if (ad == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        Glide.with(getContext()).load(ad.getVerticalImageURL()).into(imageView);
        // The listener captures this ad, so a later queue change takes effect only at the next
        // playcms.
        setOnClickListener(v -> openAd(ad));
    }
}

/*
 * Base of the ad widgets: it holds an ad queue set by the caller, picks that queue's first ad, and
 * opens an ad's target with ACTION_VIEW.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mivetia.oohla.core.mode.ad.Ad;
import com.mivetia.oohla.core.mode.ad.AdQueue;

/** A widget that shows the first ad of an ad queue; a tap opens the ad's page. */
public abstract class BaseNewsItemWidget extends LinearLayout {

    /**
     * Null until setAdQueue is called; getAd treats that like an empty queue.
     */
    protected AdQueue adQueue;

    public BaseNewsItemWidget(Context context) {
        super(context);
    }

    public BaseNewsItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdQueue(AdQueue adQueue) {
        this.adQueue = adQueue;
    }

    /** The ad shown: the queue's first, or null. */
    protected Ad getAd() {
        // A null queue, a null list and an empty list all give null, which subclasses take as
        // nothing to show.
        return adQueue == null || adQueue.getAds() == null || adQueue.getAds().isEmpty() ? null : adQueue.getAds().get(0);
    }

    /** Opens the ad's page in the browser. */
    protected void openAd(Ad ad) {
        // The text from Ad.getURLAppendParam is appended directly to the target URL before it is
        // parsed.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getTargetUrl() + Ad.getURLAppendParam(getContext()))));
    }
}

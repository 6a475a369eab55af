/*
 * A feed row that shows an own image ad through an AdView2. onCreateView inflates item_home_ad and
 * finds the view, and setNewsInfo passes the item's ad queue to it and calls playcms. An item of
 * any other class leaves the previous ad in place.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.widget.AdView2;

/**
 * 自有广告: an own image ad row (content_type 11, ad content source 0).
 */
public class CmsaditemDelagate extends BaseaudioItemWidget {
    private AdView2 adView;

    public CmsaditemDelagate(Context context) {
        super(context);
    }

    public CmsaditemDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmsaditemDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_ad);
        adView = (AdView2) findViewById(R.id.adView);
    }

    @Override
    public void setNewsInfo(String siteType, boolean isAudioAd, int position, Object item, ImageLoader imageLoader) {
        if (item instanceof ContentsBean.DatasBean) {
            // The queue is set first, so playcms works on this item's queue and not on the one a
            // reused row held.
            adView.setAdQueue(((ContentsBean.DatasBean) item).getAdQueue());
            adView.playcms();
        }
    }
}

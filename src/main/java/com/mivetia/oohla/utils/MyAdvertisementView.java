/*
 * Builds a full-screen dialog in code: a centre-cropped picture filling a FrameLayout, with the
 * skip label pinned to the top end corner. Only the first ad of the queue is used. Its picture
 * comes from the Universal Image Loader disk cache when present, otherwise from Glide. showDialog
 * shows it. No timer dismisses it; skip or the ad tap closes it.
 */
package com.mivetia.oohla.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.ad.Ad;
import com.mivetia.oohla.core.mode.ad.AdQueue;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;

import java.io.File;

/**
 * The start-up ad of the app's own ad queue, over the whole screen: the first ad's picture (from
 * the image cache when it was fetched before); tapping it opens the ad's page, skip closes it.
 */
public class MyAdvertisementView extends Dialog {

    public MyAdvertisementView(final Context context, AdQueue adQueue) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no queue or no ads, the dialog still shows, with an empty picture and only the skip
        // button.
        if (adQueue != null && adQueue.getAds() != null && !adQueue.getAds().isEmpty()) {
            final Ad ad = adQueue.getAds().get(0);
            File cached = ImageLoaderFactory.getDiscCacheImageFile(ad.getVerticalImageURL());
            // Decoding the cached file shows the picture without a download. The exists check is
            // needed because the cache may return a file that was never written.
            if (cached != null && cached.exists()) {
                image.setImageBitmap(BitmapFactory.decodeFile(cached.getPath()));
            } else {
                Glide.with(context).load(ad.getVerticalImageURL()).into(image);
            }
            // An ad without a target url is not tappable, so only skip closes it.
            if (ad.getTargetUrl() != null && !ad.getTargetUrl().isEmpty()) {
                image.setOnClickListener(v -> {
                    Intent intent = new Intent(context, WebBrowserActivity.class);
                    // The page url is the target url followed directly by whatever
                    // Ad.getURLAppendParam returns; no separator is added here.
                    IntentObjectPool.putStringExtra(intent, "url", ad.getTargetUrl() + Ad.getURLAppendParam(context));
                    context.startActivity(intent);
                    // The dialog closes right after the page starts, so returning from the page
                    // does not show the ad again.
                    dismiss();
                });
            }
        }
        root.addView(skipButton(context, this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    /** The "skip" button in the corner of a start-up ad. */
    static TextView skipButton(Context context, final Dialog dialog) {
        TextView skip = new TextView(context);
        int padding = SizeUtil.dip2px(context, 12);
        skip.setPadding(padding, padding, padding, padding);
        skip.setText(R.string.ad_skip);
        skip.setTextColor(Color.WHITE);
        // Black with alpha 0x66, about 40%, so the picture shows through behind the label.
        skip.setBackgroundColor(0x66000000);
        skip.setOnClickListener(v -> dialog.dismiss());
        return skip;
    }

    public void showDialog() {
        show();
    }
}

/*
 * Shows one ad's video in a looping VideoView 200 dp high; setAdQueue picks the ad, and the host
 * drives playback through setActive and onPause.
 */
package com.mivetia.oohla.view.publish.advideo;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

import com.mivetia.oohla.core.mode.ad.Ad;
import com.mivetia.oohla.core.mode.ad.AdQueue;
import com.mivetia.oohla.widget.BaseNewsItemWidget;

/** A video ad: the queue's first ad's video, played while active; a tap opens the ad's page. */
public class AdVideoDFPView extends BaseNewsItemWidget {

    private final VideoView videoView;

    public AdVideoDFPView(Context context) {
        super(context);
        videoView = new VideoView(context);
        // Converts 200 dp to pixels: at density 2.0 the view is 400 px tall.
        int height = (int) (context.getResources().getDisplayMetrics().density * 200);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        videoView.setOnPreparedListener(player -> player.setLooping(true));
    }

    @Override
    public void setAdQueue(AdQueue adQueue) {
        super.setAdQueue(adQueue);
        final Ad ad = getAd();
        // With no ad the whole widget is hidden, and no video or click handler is set.
        if (ad == null) {
            setVisibility(GONE);
            return;
        }
        videoView.setVideoURI(Uri.parse(ad.getV_url()));
        setOnClickListener(v -> openAd(ad));
    }

    public void setActive() {
        videoView.start();
    }

    public void onPause() {
        videoView.pause();
    }
}

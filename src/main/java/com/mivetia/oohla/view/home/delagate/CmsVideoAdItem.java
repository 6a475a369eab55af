/*
 * A feed row that hosts a video ad player. onCreateView inflates cms_item and finds the video_ad
 * container. Each setNewsInfo call puts a fresh AdVideoDFPView in that container, gives it the
 * item's ad queue and activates it. An item of any other class leaves the row as it was.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.publish.advideo.AdVideoDFPView;

/**
 * 自有视频广告: an own video ad row (content_type 12, ad content source 2), playing while shown.
 */
public class CmsVideoAdItem extends BaseaudioItemWidget {
    /**
     * Found once in onCreateView and reused on every setNewsInfo call.
     */
    private LinearLayout video_ad;

    public CmsVideoAdItem(Context context) {
        super(context);
    }

    public CmsVideoAdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmsVideoAdItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView() {
        setCustomView(R.layout.cms_item);
        video_ad = (LinearLayout) findViewById(R.id.video_ad);
    }

    @Override
    public void setNewsInfo(String siteType, boolean isAudioAd, int position, Object item, ImageLoader imageLoader) {
        if (item instanceof ContentsBean.DatasBean) {
            AdVideoDFPView videoView = new AdVideoDFPView(context);
            // Empties the container first, so a row reused for another item holds only the new
            // player.
            video_ad.removeAllViews();
            video_ad.addView(videoView);
            videoView.setAdQueue(((ContentsBean.DatasBean) item).getAdQueue());
            videoView.setActive();
        }
    }
}

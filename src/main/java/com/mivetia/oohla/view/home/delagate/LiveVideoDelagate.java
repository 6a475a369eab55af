/*
 * A feed row for a live item. onCreateView inflates item_home_live_video and finds the cover,
 * title and source views once, and each setNewsInfo call fills them from a ContentsBean.DatasBean.
 * The cover is the item's icon loaded with Glide, the title is its name, and the source line is
 * the name of its media.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

/**
 * 直播: a live (content_type 3) with its cover under a "live" mark, the title and the host.
 */
public class LiveVideoDelagate extends BaseaudioItemWidget {
    private ImageView img_cover;
    private TextView tv_title, tv_source;

    public LiveVideoDelagate(Context context) {
        super(context);
    }

    public LiveVideoDelagate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVideoDelagate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView() {
        setCustomView(R.layout.item_home_live_video);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_source = (TextView) findViewById(R.id.tv_source);
    }

    @Override
    public void setNewsInfo(String siteType, boolean isAudioAd, int position, Object item, ImageLoader imageLoader) {
        // An item of any other class leaves the row as it was last filled.
        if (item instanceof ContentsBean.DatasBean) {
            ContentsBean.DatasBean n = (ContentsBean.DatasBean) item;
            Glide.with(context).load(n.getIcon()).into(img_cover);
            tv_title.setText(n.getName());
            // Falls back to an empty string when the item has no media or the media's name is
            // empty, so a reused row never keeps the previous host.
            tv_source.setText(n.getMedia() == null || TextUtil.isEmpty(n.getMedia().getName()) ? "" : n.getMedia().getName());
        }
    }
}

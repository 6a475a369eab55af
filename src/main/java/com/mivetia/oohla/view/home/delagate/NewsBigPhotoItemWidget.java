/*
 * A feed row showing one goods card with a large picture, a title and a price. onCreateView
 * inflates netease_news_big_photo_widget and finds the three views, and setNewsInfo fills them
 * from the goods fields in the item's content_json. The price line is hidden when there is no
 * price.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;

/**
 * 大图: a goods card (content_type 13, showtype 1) with its picture across the row, the title and
 * the price below.
 */
public class NewsBigPhotoItemWidget extends BaseaudioItemWidget {
    private ImageView photo;
    private TextView newsTitleTextView, tv_price;

    public NewsBigPhotoItemWidget(Context context) {
        super(context);
    }

    public NewsBigPhotoItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsBigPhotoItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView() {
        setCustomView(R.layout.netease_news_big_photo_widget);
        photo = (ImageView) findViewById(R.id.photo);
        newsTitleTextView = (TextView) findViewById(R.id.newsTitleTextView);
        tv_price = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    public void setNewsInfo(String siteType, boolean isAudioAd, int position, Object item, ImageLoader imageLoader) {
        if (item instanceof ContentsBean.DatasBean) {
            // Every field shown comes from content_json, not from the DatasBean itself.
            ContentsBean.DatasBean.ContentJsonBean goods = ((ContentsBean.DatasBean) item).getContent_json();
            Glide.with(context).load(goods.getImage()).into(photo);
            newsTitleTextView.setText(goods.getTitle());
            // Visibility is set on every bind, so a reused row follows this item: a null or empty
            // price gives GONE, and "99" gives VISIBLE.
            tv_price.setVisibility(StringUtil.isNullOrEmpty(goods.getPrice()) ? GONE : VISIBLE);
            tv_price.setText(goods.getPrice());
        }
    }
}

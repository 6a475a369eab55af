/*
 * Concrete grid that loads each cover URL with Glide, showing the same drawable while loading, on
 * failure and for a null URL.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.oohla.newworld.R;

/**
 * 简单示例
 */
public class NineGridTestLayout extends NineGridLayout {

    public NineGridTestLayout(Context context) {
        super(context);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    protected void displayImage(RatioImageView imageView, String url) {
        Glide.with(mContext).load(url).error(R.drawable.item_audioimage)   // 异常时候显示的图片
                .placeholder(R.drawable.item_audioimage)   // 加载成功前显示的图片
                .fallback(R.drawable.item_audioimage)      // url为空的时候,显示的图片
                .into(imageView);
    }

    /**
     * Left empty, so the click callback does nothing.
     */
    protected void onClickImage() {

    }
}

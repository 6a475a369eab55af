/*
 * Inflates the recommend_item layout when created and binds nothing. intview finds no views and
 * setNewsInfo ignores all its arguments, so every row looks exactly as the layout defines it.
 */
package com.mivetia.oohla.view.home.delagate;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.widget.BaseaudioItemWidget;

public class RecommendAtion  extends BaseaudioItemWidget {
    public RecommendAtion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RecommendAtion(Context context) {
        super(context);
    }
    public RecommendAtion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateView() {
        // Every instance inflates the same fixed layout.
        setCustomView(R.layout.recommend_item);
        intview();
    }

    private void intview() {

    }

    @Override
    public void setNewsInfo(String newsType, boolean hasImage, int index, Object itemInfo, ImageLoader imageLoader) {

    }
}

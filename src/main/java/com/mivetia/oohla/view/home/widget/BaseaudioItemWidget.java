/*
 * Base class for the feed rows. Each constructor stores the context, makes the row a vertical
 * LinearLayout and then calls onCreateView, where a subclass inflates its layout through
 * setCustomView and finds its views. The adapter later calls setNewsInfo for every item it binds
 * to the row.
 */
package com.mivetia.oohla.view.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A feed row: the subclass inflates its layout in onCreateView (called from the constructor, after
 * context is set) and binds one item in setNewsInfo.
 */
public abstract class BaseaudioItemWidget extends LinearLayout {

    protected Context context;

    public BaseaudioItemWidget(Context context) {
        super(context);
        init(context);
    }

    public BaseaudioItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseaudioItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // onCreateView runs inside the superclass constructor, before the subclass's field
        // initializers. A subclass field with an initializer is reset after this call, so views
        // found here belong in fields without one.
        onCreateView();
    }

    protected abstract void onCreateView();

    /**
     * Binds item (a ContentsBean.DatasBean) at position of the list; siteType and isAudioAd are the
     * adapter's.
     */
    public abstract void setNewsInfo(String siteType, boolean isAudioAd, int position, Object item, ImageLoader imageLoader);

    /** Inflates layoutId into this row. */
    protected void setCustomView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }
}

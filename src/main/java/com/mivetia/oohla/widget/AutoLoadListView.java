/*
 * Calls OnLoadListener.onLoad when scrolling stops with the last row on screen. Both constructors
 * register the list as its own scroll listener, so a caller's setOnScrollListener would replace
 * this behaviour.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A list that asks its OnLoadListener for more rows when it is scrolled to its last row. */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener onLoadListener;

    public AutoLoadListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling comes to rest, so one fling to the end asks once, and an
        // empty list never asks. With 20 rows, a last visible position of 19 triggers a load.
        if (scrollState == SCROLL_STATE_IDLE && onLoadListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

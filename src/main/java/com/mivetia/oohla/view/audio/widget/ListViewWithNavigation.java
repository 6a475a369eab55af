/*
 * Registers itself as its own scroll listener and recomputes, on every scroll and every setter
 * call, whether the navigation view should show. The navigation view is only switched between GONE
 * and VISIBLE; this list never adds it to a layout.
 */
package com.mivetia.oohla.view.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list whose header holds a base view (setHeaderBaseViewId): once that view has scrolled out of
 * sight, the navigation view (setNavigationView) is shown in its place, and hidden again when it
 * comes back.
 */
public class ListViewWithNavigation extends ListView implements AbsListView.OnScrollListener {

    private View navigationView;
    /**
     * NO_ID finds no view, so until an id is set the base counts as shown while the header is on
     * screen.
     */
    private int headerBaseViewId = View.NO_ID;

    public ListViewWithNavigation(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public ListViewWithNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setNavigationView(View navigationView) {
        this.navigationView = navigationView;
        updateNavigation();
    }

    public void setHeaderBaseViewId(int headerBaseViewId) {
        this.headerBaseViewId = headerBaseViewId;
        updateNavigation();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateNavigation();
    }

    private void updateNavigation() {
        if (navigationView == null) {
            return;
        }
        boolean baseShown = true;
        if (getChildCount() > 0) {
            View first = getChildAt(0);
            View base = first.findViewById(headerBaseViewId);
            // A first visible position above 0 means the header row has scrolled off.
            if (getFirstVisiblePosition() > 0) {
                baseShown = false;
            } else if (base != null) {
                // Bottom of the base in list coordinates: a header top of -300 and a base bottom
                // of 250 give -50, so the navigation view appears.
                baseShown = (base == first ? first.getBottom() : first.getTop() + base.getBottom()) > 0;
            }
        }
        navigationView.setVisibility(baseShown ? View.GONE : View.VISIBLE);
    }
}

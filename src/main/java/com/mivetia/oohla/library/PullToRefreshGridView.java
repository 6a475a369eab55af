/*
 * Supplies a GridView as the pull-to-refresh content. Its column count is read from the android
 * namespace of the layout attributes, and its ready edges are judged from the first and last
 * visible cells.
 */
package com.mivetia.oohla.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/** A GridView with pull-to-refresh; android:numColumns on this view sets the grid's columns. */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context);
        // Falls back to 2 columns when there are no attributes or numColumns is absent;
        // android:numColumns="3" in XML gives 3.
        grid.setNumColumns(attrs == null ? 2 : attrs.getAttributeIntValue(ANDROID, "numColumns", 2));
        return grid;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        // An empty grid counts as at the top. Otherwise the first adapter cell must be visible,
        // with its top not above the top padding.
        return grid.getChildCount() == 0 || (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        // The mirror test at the bottom: the last adapter cell is visible and its bottom is within
        // the bottom padding.
        return grid.getChildCount() == 0 || (grid.getLastVisiblePosition() == grid.getCount() - 1
                && grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}

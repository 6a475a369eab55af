// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout (not served here): what a refresh or
// load-more listener may do with the layout that called it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a running pull-down refresh after the given milliseconds. */
    void finishRefresh(int delayed);

    /** Ends a running pull-up load after the given milliseconds. */
    void finishLoadmore(int delayed);
}

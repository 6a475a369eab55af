// Stand-in for the zhy base-adapter's abslistview ItemViewDelegate (not served here): one row type
// of a multi-type list adapter, with its layout, the items it takes and how it binds them.
package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}

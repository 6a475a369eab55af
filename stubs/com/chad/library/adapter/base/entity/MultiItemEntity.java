// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served here): a row that
// tells its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}

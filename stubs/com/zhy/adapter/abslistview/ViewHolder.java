// Stand-in for the zhy base-adapter's abslistview ViewHolder (not served here). The app names it
// only as the type of ItemViewDelegate.convert's first parameter and calls none of its members.
package com.zhy.adapter.abslistview;

public class ViewHolder {
}

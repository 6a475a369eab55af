// Stand-in for the hjq TitleBar library's OnTitleBarListener (not served here): taps on the bar's
// left view, title and right view.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}

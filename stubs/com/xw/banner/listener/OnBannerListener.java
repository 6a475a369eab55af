// Stand-in for the com.xw.banner library's OnBannerListener (not served here): a tap on a banner
// page.
package com.xw.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}

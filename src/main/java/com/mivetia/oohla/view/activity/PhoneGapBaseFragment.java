/*
 * Destroys the web view, when a subclass has set one, in onDestroy before the base teardown, so
 * the page's engine goes with the fragment.
 */
package com.mivetia.oohla.view.activity;

import org.apache.cordova.engine.SystemWebView;

/** The fragments that can host a Cordova page in webView; the page goes when the fragment does. */
public abstract class PhoneGapBaseFragment extends BaseFragment {

    protected SystemWebView webView;

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

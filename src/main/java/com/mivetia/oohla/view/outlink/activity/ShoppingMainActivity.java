/*
 * Opens the shop page in a WebView: the "app_id" extra is appended to the "url" extra as a query
 * parameter before loading, and back walks the page history first. A null or empty url finishes
 * the screen with a toast.
 */
package com.mivetia.oohla.view.outlink.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;

/** The shop: its page ("url", the shop's address from the server configuration) for the city "app_id". */
public class ShoppingMainActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_web_page);
        navigationBar.setTitle(getString(R.string.shop_title));
        webView = (WebView) findViewById(R.id.page_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = IntentObjectPool.getStringExtra(getIntent(), "url");
        if (StringUtil.isNullOrEmpty(url)) {
            showToastMessage(R.string.loading_fault);
            finish();
            return;
        }
        String appId = IntentObjectPool.getStringExtra(getIntent(), "app_id");
        // appendQueryParameter encodes the value and picks the separator: for app id 7, a url with
        // no query gains ?app_id=7 and one already holding ?a=1 gains &app_id=7.
        webView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("app_id", appId).build().toString());
    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the shop are undone one by one; back closes the screen only at the
        // first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}

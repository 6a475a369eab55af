/*
 * Loads the "url" extra in a WebView with JavaScript and DOM storage on, under the "title" extra,
 * and finishes with a toast when the url is null or empty. Back steps through the page history
 * before leaving the screen, and onRestart reloads the page when "need_refresh" was exactly "1".
 */
package com.mivetia.oohla.view.neteasecloudlive.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.activity.BaseActivity;

/**
 * A shop page (orders, a shop's goods): the page at "url" under the "title". With "need_refresh"
 * "1" the page reloads whenever the screen shows again.
 */
public class ShoppingDetailActivity extends BaseActivity {

    private WebView webView;
    private boolean needRefresh;

    @Override
    protected void onCreateMainView() {
        setMainView(R.layout.activity_web_page);
        navigationBar.setTitle(IntentObjectPool.getStringExtra(getIntent(), "title"));
        // Any other value, including a missing extra, leaves refreshing off.
        needRefresh = "1".equals(IntentObjectPool.getStringExtra(getIntent(), "need_refresh"));
        webView = (WebView) findViewById(R.id.page_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = IntentObjectPool.getStringExtra(getIntent(), "url");
        if (StringUtil.isNullOrEmpty(url)) {
            showToastMessage(R.string.loading_fault);
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needRefresh) {
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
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

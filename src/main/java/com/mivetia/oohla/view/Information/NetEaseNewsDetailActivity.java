package com.mivetia.oohla.view.Information;

import android.os.Bundle;

import com.oohla.android.common.intent.IntentObjectPool;
import com.oohla.android.utils.StringUtil;
import com.oohla.newworld.R;
import com.mivetia.oohla.utils.CordovaUtil;
import com.mivetia.oohla.view.activity.PhoneGapBaseActivity;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.engine.SystemWebView;

/**
 * A news (or activity) page: the page at "url" in a web view whose scripts reach the app's
 * plug-ins (NewsPlugin: comments, album, sharing), under a title bar when a "title" is given.
 */
public class NetEaseNewsDetailActivity extends PhoneGapBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open();
    }

    /** Shows the page that the intent names ("title", "url"). */
    protected void open() {
        showPage(IntentObjectPool.getStringExtra(getIntent(), "title"), IntentObjectPool.getStringExtra(getIntent(), "url"));
    }

    /** Shows the page at url, under a title bar when there is a title; without a url the screen closes. */
    protected void showPage(String title, String url) {
        setContentView(R.layout.activity_common_web);
        if (!StringUtil.isNullOrEmpty(title)) {
            navigationBar.setTitle(title);
            showNavigationBar(false);
        }
        webView = (SystemWebView) findViewById(R.id.webView);
        CordovaUtil.initWebView(this, webView, cordovaInterface);
        if (StringUtil.isNullOrEmpty(url)) {
            showToastMessage(getString(R.string.loading_fault));
            finish();
            return;
        }
        webView.loadUrl(SystemWebView.replaceHttps(url));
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
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onCreateMainView() {
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /** The toast when the page cannot load. */
    protected int networkErrorText() {
        return R.string.news_network_error;
    }

    private final CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
        @Override
        public Object onMessage(String id, Object data) {
            if ("onPageStarted".equals(id)) {
                showLoadingNewDataProgresssDialog();
                return true;
            } else if ("onReceivedError".equals(id)) {
                hideTipMessage();
                showToastMessage(getString(networkErrorText()), true);
                return true;
            } else if ("onPageFinished".equals(id)) {
                hideTipMessage();
                return true;
            }
            return super.onMessage(id, data);
        }
    };
}

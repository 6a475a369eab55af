package com.mivetia.oohla.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.oohla.android.common.intent.IntentObjectPool;
import com.mivetia.oohla.core.mode.ad.Ad;
import com.mivetia.oohla.view.web_view.WebBrowserActivity;

/**
 * A start-up ad that is a web page, over the whole screen: the page at an address (a web ad, or
 * the page of a downloaded ad package), or an ad picture that links to the ad's page. A link
 * tapped in it opens in the app's browser; skip closes it.
 */
public class WebAdvertisementView extends Dialog {

    private final WebView webView;

    /** The web ad at url. */
    public WebAdvertisementView(Context context, String url) {
        this(context);
        webView.loadUrl(url);
    }

    /** The ad picture at imageLink, linking to targetUrl. */
    public WebAdvertisementView(Context context, String imageLink, String targetUrl, Ad ad) {
        this(context);
        String html = "<html><body style=\"margin:0\"><a href=\"" + escape(targetUrl) + "\"><img src=\""
                + escape(imageLink) + "\" style=\"width:100%;height:100%;object-fit:cover\"></a></body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** The page (url) of a downloaded ad package of the ad position action, for the customer lable. */
    public WebAdvertisementView(Context context, String url, String action, String lable) {
        this(context);
        webView.loadUrl(url);
    }

    private WebAdvertisementView(final Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent intent = new Intent(context, WebBrowserActivity.class);
                IntentObjectPool.putStringExtra(intent, "url", request.getUrl().toString());
                context.startActivity(intent);
                dismiss();
                return true;
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(MyAdvertisementView.skipButton(context, this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    public void showDialog() {
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        webView.destroy();
    }
}

/*
 * Sets up a SystemWebView as a Cordova web view. It parses the app's Cordova configuration for
 * plugin entries and preferences, wraps the view in a SystemWebViewEngine, and chooses a client by
 * the activity's type. It then applies WebSettings and finally initialises a CordovaWebViewImpl
 * over the same engine with the interface, plugins and preferences. The parser must run before the
 * final init, which reads its plugin entries and preferences.
 */
package com.mivetia.oohla.utils;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebSettings;

import com.oohla.android.utils.LogUtil;
import com.mivetia.oohla.view.activity.MainActivity;
import com.mivetia.oohla.view.web_view.CommentDetailsWebActivity;
import com.mivetia.oohla.view.web_view.CommentWebActivity;
import com.mivetia.oohla.view.web_view.CommonWebActivity;
import com.mivetia.oohla.view.web_view.H5YPActivity;
import com.mivetia.oohla.view.web_view.UserWebActivity;
import com.mivetia.oohla.widget.MyCordovaWebViewClient;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaUtil {


    /**
     * 初始化webView
     */
    public static void initWebView(final Activity activity, SystemWebView webView, CordovaInterfaceImpl cordovaInterface) {
        ConfigXmlParser parser = new ConfigXmlParser();
        SystemWebViewEngine systemWebViewEngine = new SystemWebViewEngine(webView);
        parser.parse(activity);
        // With no interface given, a default one is built that answers true to the onPageStarted
        // and onPageFinished messages and passes every other message to CordovaInterfaceImpl. The
        // reassignment only changes this local reference, so the caller's variable stays null.
        if (cordovaInterface == null) {
            cordovaInterface = new CordovaInterfaceImpl(activity) {
                @Override
                public Object onMessage(String id, Object data) {
                    LogUtil.debug("onMessage  id=" + id + "  ,data=" + data);
                    if ("onPageStarted".equals(id)) {
                        return true;
                    } else if ("onPageFinished".equals(id)) {
                        return true;
                    }
                    return super.onMessage(id, data);
                }
            };
        }
        // Each of the six listed activity types gets a SystemWebChromeClient bound to that
        // activity, and no web view client is set here for them. Any other activity gets only
        // MyCordovaWebViewClient and no chrome client.
        if (activity instanceof MainActivity) {
            webView.setWebChromeClient(new SystemWebChromeClient(systemWebViewEngine, (MainActivity) activity));
        } else if (activity instanceof CommonWebActivity) {
            webView.setWebChromeClient(new SystemWebChromeClient(systemWebViewEngine, (CommonWebActivity) activity));
        } else if (activity instanceof UserWebActivity) {
            webView.setWebChromeClient(new SystemWebChromeClient(systemWebViewEngine, (UserWebActivity) activity));
        } else if (activity instanceof CommentWebActivity) {
            webView.setWebChromeClient(new SystemWebChromeClient(systemWebViewEngine, (CommentWebActivity) activity));
        } else if (activity instanceof H5YPActivity) {
            webView.setWebChromeClient(new SystemWebChromeClient(systemWebViewEngine, (H5YPActivity) activity));
        } else if (activity instanceof CommentDetailsWebActivity) {
            webView.setWebChromeClient(new SystemWebChromeClient(systemWebViewEngine, (CommentDetailsWebActivity) activity));
        } else {
            webView.setWebViewClient(new MyCordovaWebViewClient(systemWebViewEngine));
        }
        final WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(true);
        // Later calls override earlier ones: zoom controls end up enabled and the layout algorithm
        // ends up NORMAL, not NARROW_COLUMNS.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        // Pages are always loaded from the network, never from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        CordovaWebViewImpl cordovaWebView = new CordovaWebViewImpl(systemWebViewEngine);
        // init runs only when the new wrapper does not already report itself initialised.
        if (!cordovaWebView.isInitialized()) {
            cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        }
    }

}

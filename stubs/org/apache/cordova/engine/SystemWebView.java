// Stand-in for the modified Cordova's SystemWebView (not served here): Android's WebView, which
// takes any WebViewClient and WebChromeClient (the engine sets its own only where none was set).
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaInterfaceImpl;

public class SystemWebView extends WebView {

    WebViewClient viewClient;
    WebChromeClient chromeClient;
    /** Set by SystemWebViewEngine.init; the clients send their page messages to it. */
    CordovaInterfaceImpl cordova;

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pages here are loaded over plain http: an https:// address becomes http://. */
    public static String replaceHttps(String url) {
        if (url.regionMatches(true, 0, "https://", 0, 8)) {
            return "http://" + url.substring(8);
        }
        return url;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        viewClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        super.setWebChromeClient(client);
    }
}

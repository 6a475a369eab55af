// Stand-in for Cordova's SystemWebViewEngine (not served here): sets up a SystemWebView for the
// bridge (JavaScript on, the bridge object added, the engine's clients where none was set).
package org.apache.cordova.engine;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterfaceImpl;

public class SystemWebViewEngine {

    final SystemWebView webView;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    public SystemWebView getView() {
        return webView;
    }

    public void init(CordovaInterfaceImpl cordova, CordovaBridge bridge) {
        webView.cordova = cordova;
        webView.getSettings().setJavaScriptEnabled(true);
        if (webView.viewClient == null) {
            webView.setWebViewClient(new SystemWebViewClient(this));
        }
        if (webView.chromeClient == null) {
            webView.setWebChromeClient(new SystemWebChromeClient(this));
        }
        webView.addJavascriptInterface(bridge, CordovaBridge.JS_NAME);
    }

    void postMessage(String id, Object data) {
        if (webView.cordova != null) {
            // Only the CordovaInterface hears the message; Cordova's PluginManager first offers it
            // to each plug-in's onMessage.
            webView.cordova.onMessage(id, data);
        }
    }
}

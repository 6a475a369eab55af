// Stand-in for Cordova's SystemWebViewClient (not served here): tells the CordovaInterface when a
// page starts, finishes or fails ("onPageStarted", "onPageFinished", "onReceivedError").
package org.apache.cordova.engine;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike Cordova's class, no load is overridden or intercepted here, so plug-ins cannot redirect
 * or serve requests.
 */
public class SystemWebViewClient extends WebViewClient {

    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        parentEngine.postMessage("onPageStarted", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        parentEngine.postMessage("onPageFinished", url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (!request.isForMainFrame()) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", error.getErrorCode());
            data.put("description", String.valueOf(error.getDescription()));
            data.put("url", request.getUrl().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        parentEngine.postMessage("onReceivedError", data);
    }
}

// Stand-in for Cordova's CallbackContext (not served here): sends a plug-in's result back to the
// page's callback, as cordova.callbackFromNative(id, success, status, [message], keepCallback),
// evaluated in the web view on the main thread.
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public class CallbackContext {

    private final String callbackId;
    private final WebView webView;

    CallbackContext(String callbackId, WebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void sendPluginResult(PluginResult result) {
        // Every result is sent, always with keepCallback false. Cordova's CallbackContext drops
        // any result after the first unless that result asks to keep the callback.
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK) + "," + result.getStatus().ordinal()
                + ",[" + result.getMessage() + "],false);";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, null));
        }
    }
}

// Stand-in for the modified Cordova's JS bridge (not served here): the object that the engine adds
// to the web view as "_cordovaNative". The page calls
// _cordovaNative.exec(service, action, callbackId, JSON.stringify(args)); the call runs the
// plug-in's execute on the main thread, and the result comes back through cordova.callbackFromNative.
package org.apache.cordova;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

public class CordovaBridge {

    public static final String JS_NAME = "_cordovaNative";

    private final CordovaInterfaceImpl cordova;
    private final WebView webView;
    private final Map<String, CordovaPlugin> plugins;

    CordovaBridge(CordovaInterfaceImpl cordova, WebView webView, Map<String, CordovaPlugin> plugins) {
        this.cordova = cordova;
        this.webView = webView;
        this.plugins = plugins;
    }

    @JavascriptInterface
    public void exec(final String service, final String action, String callbackId, final String argsJson) {
        final CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        cordova.getActivity().runOnUiThread(() -> {
            CordovaPlugin plugin = plugins.get(service);
            if (plugin == null) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Class not found: " + service));
                return;
            }
            ACTION act;
            try {
                act = ACTION.valueOf(action);
            } catch (IllegalArgumentException e) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
                return;
            }
            try {
                if (!plugin.execute(service, act, new JSONArray(argsJson), callbackContext)) {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
                }
            } catch (JSONException e) {
                Log.e("CordovaBridge", service + "." + action, e);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
            }
        });
    }
}

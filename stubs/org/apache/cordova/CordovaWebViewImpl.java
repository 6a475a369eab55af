// Stand-in for Cordova's CordovaWebViewImpl (not served here): init creates the plug-ins named in
// config.xml, gives them the CordovaInterface, and has the engine set up its web view and bridge.
package org.apache.cordova;

import android.util.Log;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.LinkedHashMap;
import java.util.Map;

public class CordovaWebViewImpl {

    private final SystemWebViewEngine engine;
    private boolean initialized;

    public CordovaWebViewImpl(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The preferences are taken as the callers pass them; none of them changes this stand-in. */
    public void init(CordovaInterfaceImpl cordova, Map<String, String> pluginEntries, Map<String, String> preferences) {
        // Unlike Cordova, a second init is not refused, and every plug-in is created now rather
        // than on first use.
        Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : pluginEntries.entrySet()) {
            try {
                CordovaPlugin plugin = (CordovaPlugin) Class.forName(entry.getValue()).getDeclaredConstructor().newInstance();
                plugin.cordova = cordova;
                plugins.put(entry.getKey(), plugin);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e("CordovaWebViewImpl", "plug-in " + entry.getKey() + " not created", e);
            }
        }
        engine.init(cordova, new CordovaBridge(cordova, engine.getView(), plugins));
        initialized = true;
    }
}

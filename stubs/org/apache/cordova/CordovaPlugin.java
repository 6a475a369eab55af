// Stand-in for the modified Cordova's CordovaPlugin (not served here): a plug-in that the page
// calls through the bridge, with the four-argument execute of this fork.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CordovaPlugin {

    /** Set by CordovaWebViewImpl.init when the plug-in is created. */
    protected CordovaInterfaceImpl cordova;

    /** Returns false when the plug-in does not know the action. */
    public abstract boolean execute(String service, ACTION action, JSONArray args,
            CallbackContext callbackContext) throws JSONException;
}

// Stand-in for Cordova's CordovaInterfaceImpl (not served here): gives plug-ins the activity and
// receives the messages of the web view and the plug-ins ("onPageStarted", "onPageFinished",
// "onReceivedError", and the ids the plug-ins send); subclasses answer the ones they handle.
package org.apache.cordova;

import android.app.Activity;

public class CordovaInterfaceImpl {

    private final Activity activity;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Nothing is handled here; returns null for "not handled". */
    public Object onMessage(String id, Object data) {
        // Even "exit", which finishes the activity in Cordova, is ignored.
        return null;
    }
}

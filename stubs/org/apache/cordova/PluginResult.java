// Stand-in for Cordova's PluginResult (not served here): a status and an optional message, kept as
// the JSON text that the bridge hands to the page.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {

    public enum Status {
        OK,
        INVALID_ACTION,
        ERROR
    }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this.status = status;
        // Cordova's class uses a text naming the status as the message; this stub sends JSON null.
        this.message = "null";
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message.toString();
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status;
        this.message = message.toString();
    }

    public Status getStatus() {
        return status;
    }

    /** The message as JSON text ("null" when there is none). */
    public String getMessage() {
        return message;
    }
}

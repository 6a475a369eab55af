// Stand-in for the NetEase IM SDK's NIMClient (not served here): entry point of the in-memory IM in NimServer.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {

    private NIMClient() {
    }

    /** Starts the client; a non-null LoginInfo logs that account in (the result arrives on the main looper). */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimServer.init(context, info, options);
    }

    public static <T> T getService(Class<T> service) {
        // Services NimServer lacks throw ClassCastException; the SDK serves all its services.
        return service.cast(NimServer.INSTANCE);
    }

    public static StatusCode getStatus() {
        return NimServer.status();
    }

    /** Whether incoming messages post a status-bar notification. */
    public static void toggleNotification(boolean on) {
        NimServer.toggleNotification(on);
    }
}

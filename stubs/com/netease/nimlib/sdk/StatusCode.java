// Stand-in for the NetEase IM SDK's StatusCode (not served here): the client's online status.
package com.netease.nimlib.sdk;

/**
 * Only three statuses, unlike the SDK's StatusCode, which also has others such as NET_BROKEN and
 * LOGINING.
 */
public enum StatusCode {
    UNLOGIN,
    LOGINED,
    KICKOUT
}

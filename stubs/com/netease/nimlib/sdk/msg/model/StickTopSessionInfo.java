// Stand-in for the NetEase IM SDK's StickTopSessionInfo (not served here): a session pinned to the top.
package com.netease.nimlib.sdk.msg.model;

public interface StickTopSessionInfo {

    String getSessionId();
}

// Stand-in for the NetEase IM SDK's SessionTypeEnum (not served here): one-to-one or team session.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Only these two, unlike the SDK, which also has ChatRoom and other session types.
 */
public enum SessionTypeEnum {
    P2P,
    Team
}

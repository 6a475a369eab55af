// Stand-in for the NetEase IM SDK's MsgTypeEnum (not served here): a user's text or a team notification.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Only these two types, unlike the SDK, which also has image, audio, tip and others.
 */
public enum MsgTypeEnum {
    text,
    notification
}

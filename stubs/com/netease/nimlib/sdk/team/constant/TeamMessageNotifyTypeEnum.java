// Stand-in for the NetEase IM SDK's TeamMessageNotifyTypeEnum (not served here): whether a team's messages notify the logged-in account.
package com.netease.nimlib.sdk.team.constant;

/**
 * Only these two, unlike the SDK, which also has Manager.
 */
public enum TeamMessageNotifyTypeEnum {
    All,
    Mute
}

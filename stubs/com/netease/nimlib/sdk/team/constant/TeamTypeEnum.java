// Stand-in for the NetEase IM SDK's TeamTypeEnum (not served here): the kind of team.
package com.netease.nimlib.sdk.team.constant;

/**
 * Only Advanced, unlike the SDK, which also has Normal.
 */
public enum TeamTypeEnum {
    Advanced
}

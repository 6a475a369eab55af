// Stand-in for the NetEase IM SDK's TeamUpdateModeEnum (not served here): who may change a team's settings.
package com.netease.nimlib.sdk.team.constant;

public enum TeamUpdateModeEnum {
    All
}

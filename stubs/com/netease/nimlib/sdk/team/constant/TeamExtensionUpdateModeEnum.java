// Stand-in for the NetEase IM SDK's TeamExtensionUpdateModeEnum (not served here): who may change a team's extension.
package com.netease.nimlib.sdk.team.constant;

public enum TeamExtensionUpdateModeEnum {
    All
}

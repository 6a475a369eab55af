// Stand-in for the NetEase IM SDK's TeamInviteModeEnum (not served here): who may invite.
package com.netease.nimlib.sdk.team.constant;

public enum TeamInviteModeEnum {
    All
}

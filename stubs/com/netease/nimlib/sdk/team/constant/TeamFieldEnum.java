// Stand-in for the NetEase IM SDK's TeamFieldEnum (not served here): the team settings createTeam and updateTeam take.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name,
    ICON,
    VerifyType,
    TeamUpdateMode,
    TeamExtensionUpdateMode,
    BeInviteMode,
    InviteMode
}

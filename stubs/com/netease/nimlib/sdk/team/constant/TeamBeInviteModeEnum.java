// Stand-in for the NetEase IM SDK's TeamBeInviteModeEnum (not served here): whether invitees must accept.
package com.netease.nimlib.sdk.team.constant;

public enum TeamBeInviteModeEnum {
    NoAuth
}

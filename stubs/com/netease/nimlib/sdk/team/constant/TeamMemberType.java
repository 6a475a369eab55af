// Stand-in for the NetEase IM SDK's TeamMemberType (not served here): a member's role in a team.
package com.netease.nimlib.sdk.team.constant;

/**
 * Only these two roles, unlike the SDK, which also has Manager and Apply.
 */
public enum TeamMemberType {
    Normal,
    Owner
}

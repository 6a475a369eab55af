// Stand-in for the NetEase IM SDK's VerifyTypeEnum (not served here): how others may join a team.
package com.netease.nimlib.sdk.team.constant;

public enum VerifyTypeEnum {
    Free
}

// Stand-in for the NetEase IM SDK's FriendFieldEnum (not served here): the fields of a friend that can be changed.
package com.netease.nimlib.sdk.friend.constant;

public enum FriendFieldEnum {
    ALIAS
}

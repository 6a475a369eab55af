// Stand-in for the NetEase IM SDK's NimUserInfo (not served here): an IM account's profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}

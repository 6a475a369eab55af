// Stand-in for the NetEase IM SDK's Friend (not served here): the logged-in account's note on another account.
package com.netease.nimlib.sdk.friend.model;

public interface Friend {

    String getAccount();

    String getAlias();
}

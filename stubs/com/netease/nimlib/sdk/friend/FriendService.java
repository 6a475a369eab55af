// Stand-in for the NetEase IM SDK's FriendService (not served here): the logged-in account's blacklist and
// per-account message notification in the in-memory IM.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

public interface FriendService {

    boolean isInBlackList(String account);

    /** Blacklisted accounts' messages do not reach the logged-in account. */
    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);

    boolean isNeedMessageNotify(String account);

    InvocationFuture<Void> setMessageNotify(String account, boolean notify);
}

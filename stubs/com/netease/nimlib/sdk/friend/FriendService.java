// Stand-in for the NetEase IM SDK's FriendService (not served here): the logged-in account's blacklist and
// per-account message notification and remark names (aliases) in the in-memory IM.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.Map;

public interface FriendService {

    boolean isInBlackList(String account);

    /** Blacklisted accounts' messages do not reach the logged-in account. */
    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);

    boolean isNeedMessageNotify(String account);

    InvocationFuture<Void> setMessageNotify(String account, boolean notify);

    /** The logged-in account's remark name (FriendFieldEnum.ALIAS) for an account. */
    InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields);

    /** The logged-in account's note on an account; null when it has none. */
    Friend getFriendByAccount(String account);
}

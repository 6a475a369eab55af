// Stand-in for the NetEase IM SDK's MsgService (not served here): messages, recent contacts, unread counts and
// sticky-top sessions of the logged-in account in the in-memory IM.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.List;

public interface MsgService {

    /** Sends a message made by MessageBuilder to its session. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** The last limit messages of a session, oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, int limit);

    /** Newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    int getTotalUnreadCount();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    void deleteRecentContact(RecentContact recent);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    /** Team notifications the filter ignores are not stored for this client. */
    void registerIMMessageFilter(IMMessageFilter filter);

    List<StickTopSessionInfo> queryStickTopSessionBlock();

    boolean isStickTopSession(String sessionId, SessionTypeEnum sessionType);

    InvocationFuture<StickTopSessionInfo> addStickTopSession(String sessionId, SessionTypeEnum sessionType, String ext);

    InvocationFuture<Void> removeStickTopSession(String sessionId, SessionTypeEnum sessionType, String ext);
}

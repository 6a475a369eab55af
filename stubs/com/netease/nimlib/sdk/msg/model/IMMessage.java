// Stand-in for the NetEase IM SDK's IMMessage (not served here): one message as the logged-in account sees it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface IMMessage {

    String getUuid();

    /** The peer's account in a P2P session, the team id in a team session. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    MsgTypeEnum getMsgType();

    String getContent();

    long getTime();

    /** Null for a text. */
    MsgAttachment getAttachment();
}

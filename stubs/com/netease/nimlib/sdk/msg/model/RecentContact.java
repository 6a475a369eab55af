// Stand-in for the NetEase IM SDK's RecentContact (not served here): one session in the recent list, with its last text.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {

    String getContactId();

    SessionTypeEnum getSessionType();

    String getContent();

    long getTime();

    int getUnreadCount();
}

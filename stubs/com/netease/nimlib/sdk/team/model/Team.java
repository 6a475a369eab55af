// Stand-in for the NetEase IM SDK's Team (not served here): a team as the logged-in account sees it.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

public interface Team {

    String getId();

    String getName();

    TeamMessageNotifyTypeEnum getMessageNotifyType();
}

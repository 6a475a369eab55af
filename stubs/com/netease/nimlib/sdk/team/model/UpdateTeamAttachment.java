// Stand-in for the NetEase IM SDK's UpdateTeamAttachment (not served here): the settings a team notification changed.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.util.Map;

public interface UpdateTeamAttachment extends MsgAttachment {

    Map<TeamFieldEnum, Object> getUpdatedFields();
}

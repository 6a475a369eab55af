// Stand-in for the NetEase IM SDK's TeamMember (not served here): one member of a team.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public interface TeamMember {

    String getAccount();

    TeamMemberType getType();

    /** Null until the member sets one. */
    String getTeamNick();
}

// Stand-in for the NetEase IM SDK's TeamService (not served here): teams and their members in the in-memory IM,
// acting as the logged-in account.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface TeamService {

    /** The logged-in account becomes the owner; the accounts join as normal members. */
    InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
            String postscript, List<String> accounts);

    /** Answers the accounts that were added. */
    InvocationFuture<List<String>> addMembersEx(String teamId, List<String> accounts, String msg, String ext);

    /** Owner only. */
    InvocationFuture<Void> removeMembers(String teamId, List<String> accounts);

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    /** Null when there is no such team. */
    Team queryTeamBlock(String teamId);

    /** Owner only; answers the members whose role changed (and leaves when quit is true). */
    InvocationFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean quit);

    /** Not for the owner. */
    InvocationFuture<Void> quitTeam(String teamId);

    /** Owner only. */
    InvocationFuture<Void> dismissTeam(String teamId);

    InvocationFuture<Void> updateMyTeamNick(String teamId, String nick);

    /** Members tell the change to the team by a notification with an UpdateTeamAttachment. */
    InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);

    InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType);
}

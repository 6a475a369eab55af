// Stand-in for the NetEase IM SDK's CreateTeamResult (not served here): the team createTeam made.
package com.netease.nimlib.sdk.team.model;

public interface CreateTeamResult {

    Team getTeam();
}

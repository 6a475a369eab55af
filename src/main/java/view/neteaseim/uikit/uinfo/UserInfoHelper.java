/*
 * Picks a session title. A team gets the name from TeamService's queryTeamBlock, or its id when
 * that name is missing. Any other session type gets NimUserInfoCache's display name.
 */
package view.neteaseim.uikit.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import view.neteaseim.uikit.cache.NimUserInfoCache;

/** Names of sessions as the lists and titles show them. */
public class UserInfoHelper {

    /** A user's name for a P2P session, the team's name for a team; the id itself when there is none. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(account);
            // With no team, or a null or empty name, the title falls back to the id. Example: team
            // "t1" with name "" is titled "t1".
            return team == null || team.getName() == null || team.getName().length() == 0 ? account : team.getName();
        }
        return NimUserInfoCache.getInstance().getUserDisplayName(account);
    }
}

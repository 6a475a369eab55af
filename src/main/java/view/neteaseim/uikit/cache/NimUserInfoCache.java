/*
 * Singleton facade over the IM's UserService and FriendService. It keeps no data of its own and
 * asks the SDK on every call. getAllUsersOfMyFriend maps each account from FriendDataCache to its
 * profile.
 */
package view.neteaseim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/** Users' IM profiles, as the IM gives them. */
public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public NimUserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public List<NimUserInfo> getAllUsersOfMyFriend() {
        List<NimUserInfo> users = new ArrayList<>();
        for (String account : FriendDataCache.getInstance().getMyFriendAccounts()) {
            NimUserInfo user = getUserInfo(account);
            // Accounts whose lookup returns null are left out, so the result can be shorter than
            // the friend count.
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /** The remark name given to the user, else the user's name, or the account when the user has none. */
    public String getUserDisplayName(String account) {
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        // An empty alias counts as no alias. Example: alias "" and profile name "n" give "n"; with
        // no friend and no profile, the account itself is returned.
        if (friend != null && friend.getAlias() != null && friend.getAlias().length() > 0) {
            return friend.getAlias();
        }
        NimUserInfo user = getUserInfo(account);
        return user == null || user.getName() == null || user.getName().length() == 0 ? account : user.getName();
    }
}

/*
 * The four lookups the IM kit asks the app for about friends: their profiles, their count, and a
 * display name and an alias for each account.
 */
package view.neteaseim.uikit.contact;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/** The app's friends for the IM kit. */
public interface ContactProvider {

    List<UserInfo> getUserInfoOfMyFriends();

    int getMyFriendsCount();

    String getUserDisplayName(String account);

    String getAlias(String account);
}

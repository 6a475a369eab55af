/*
 * Builds the IM SDK options with a user-info provider that answers each account lookup through
 * NimUserInfoCache, which in turn asks the IM's UserService.
 */
package view.neteaseim;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

import view.neteaseim.uikit.cache.NimUserInfoCache;

/** The options the IM starts with: users' names and avatars come from the IM's profiles. */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.userInfoProvider = account -> NimUserInfoCache.getInstance().getUserInfo(account);
        return options;
    }
}

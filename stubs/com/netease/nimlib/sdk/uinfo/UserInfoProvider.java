// Stand-in for the NetEase IM SDK's UserInfoProvider (not served here): the app's names for accounts.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {

    UserInfo getUserInfo(String account);
}

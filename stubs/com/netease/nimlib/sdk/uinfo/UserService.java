// Stand-in for the NetEase IM SDK's UserService (not served here): the IM's accounts (users.json plus who logged in).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface UserService {

    /** Null for an account the IM does not know. */
    NimUserInfo getUserInfo(String account);
}

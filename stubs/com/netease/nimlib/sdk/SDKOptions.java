// Stand-in for the NetEase IM SDK's SDKOptions (not served here): the options given to NIMClient.init.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {

    /** Names senders in the stand-in's message notifications when set. */
    public UserInfoProvider userInfoProvider;
}

// Stand-in for UMeng share's UMShareConfig (not served here): whether asking for a user's info
// signs the user in first.
package com.umeng.socialize;

public class UMShareConfig {

    boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }
}

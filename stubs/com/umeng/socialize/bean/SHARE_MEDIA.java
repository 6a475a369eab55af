// Stand-in for UMeng share's SHARE_MEDIA (not served here): the platforms the app shares to and
// signs in with.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    FACEBOOK,
    TWITTER,
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE,
    LINE,
    GOOGLEPLUS,
    EMAIL,
    SMS;

    /**
     * Only mPlatform is set. UMeng's SnsPlatform also carries the entry's display name, icon and
     * keyword.
     */
    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        return platform;
    }
}

// Stand-in for UMeng share's SnsPlatform (not served here): a share-board entry for one platform.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public SHARE_MEDIA mPlatform;
}

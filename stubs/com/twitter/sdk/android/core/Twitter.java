// Stand-in for Twitter Kit's Twitter (not served here): there is nothing to set up, since the
// composer hands the tweet to Android as a share.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    /**
     * The body is empty, so nothing is set up here. Twitter Kit starts its core and reads the
     * app's keys at this point.
     */
    public static void initialize(Context context) {
    }
}

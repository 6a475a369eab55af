// Stand-in for Google Mobile Ads' RewardedAd (not served here): no ad network is reachable, so
// every load ends, on the main thread, in onRewardedAdFailedToLoad (no fill), and show fails.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    // Not loaded: the code show reports when there is no ad.
    private static final int ERROR_CODE_NOT_READY = 2;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY);
    }
}

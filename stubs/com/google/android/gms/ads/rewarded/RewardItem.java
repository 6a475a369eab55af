// Stand-in for Google Mobile Ads' RewardItem (not served here): the reward of a watched rewarded
// ad; the app reads nothing from it.
package com.google.android.gms.ads.rewarded;

/**
 * Empty, unlike the SDK's, which has getType and getAmount.
 */
public interface RewardItem {
}

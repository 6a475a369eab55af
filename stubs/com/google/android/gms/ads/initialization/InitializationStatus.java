// Stand-in for Google Mobile Ads' InitializationStatus (not served here): handed to the
// initialization listener; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

/**
 * Empty, unlike the SDK's, which has getAdapterStatusMap.
 */
public interface InitializationStatus {
}

// Stand-in for Google Analytics' Tracker (not served here): records nothing, so its switches have
// nothing to turn on or off.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }
}

// Stand-in for Google Mobile Ads' LoadAdError (not served here): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {

    private final String message;

    LoadAdError(int code, String message) {
        this.message = code + ": " + message;
    }

    @Override
    public String toString() {
        // Gives "code: message", unlike the SDK, whose text is the error as JSON.
        return message;
    }
}

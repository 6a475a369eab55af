// Stand-in for Google Sign-In's GoogleSignInAccount (not served here): the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Keeps only id, name and photo; the SDK's class also has email.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String displayName, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}

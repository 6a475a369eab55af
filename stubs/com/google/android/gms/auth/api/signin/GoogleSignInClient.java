// Stand-in for Google Sign-In's GoogleSignInClient (not served here): gives the intent that the
// caller starts for a result; GoogleSignIn.getSignedInAccountFromIntent reads that result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }
}

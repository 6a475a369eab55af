// Stand-in for Google Sign-In's GoogleSignIn (not served here): the account that signs in is the
// one set in account.properties next to this file (read from the working directory, the project
// folder); without that file the sign-in fails.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class GoogleSignIn {

    private static final String ACCOUNT_FILE = "stubs/com/google/android/gms/auth/api/signin/account.properties";
    private static final int SIGN_IN_FAILED = 12500;
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    // A sign-in left without a result (the user went back) comes with no data.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        // Any non-null intent yields the file's account and its extras go unread, unlike the
        // library, which takes the sign-in result from them.
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(ACCOUNT_FILE), StandardCharsets.UTF_8)) {
            p.load(in);
        } catch (IOException e) {
            return Task.forException(new ApiException(SIGN_IN_FAILED, "no account: " + e));
        }
        String photoUrl = p.getProperty("photoUrl", "");
        return Task.forResult(new GoogleSignInAccount(p.getProperty("id"), p.getProperty("displayName"),
                photoUrl.isEmpty() ? null : Uri.parse(photoUrl)));
    }
}

// Stand-in for UMeng share's UMShareAPI (not served here): the platform's sign-in answers as the
// account in the setting file stubs/com/umeng/socialize/account.properties (read from the working
// directory; keys uid, name, iconurl), and with onError when there is no such file. Signing in
// remembers the platform until deleteOauth; getPlatformInfo signs in first when the share config
// asks for it, else needs an earlier sign-in. Answers come on the main thread, as after the
// platform's own sign-in screen.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Unlike the UMeng SDK, which opens the platform's app or sign-in page, this stub never shows a
 * screen. It answers every request from the local account file.
 */
public class UMShareAPI {

    static final String ACCOUNT_FILE = "stubs/com/umeng/socialize/account.properties";
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** No platform screen is opened here, so there is no result of one to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        answer(platform, ACTION_AUTH, true, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        answer(platform, ACTION_GET_INFO, config.needAuthOnGetUserInfo, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorized.remove(platform);
        if (listener != null) {
            listener.onStart(platform);
            main.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
        }
    }

    private void answer(final SHARE_MEDIA platform, final int action, boolean signIn, final UMAuthListener listener) {
        final Map<String, String> account = new HashMap<>();
        Throwable failure = null;
        try (InputStream in = new FileInputStream(ACCOUNT_FILE)) {
            Properties properties = new Properties();
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                account.put(key, properties.getProperty(key));
            }
        } catch (IOException e) {
            failure = e;
        }
        if (failure == null && !signIn && !authorized.contains(platform)) {
            failure = new IllegalStateException(platform + " is not signed in");
        }
        if (failure != null) {
            final Throwable t = failure;
            main.post(() -> listener.onError(platform, action, t));
            return;
        }
        authorized.add(platform);
        // The sign-in itself names the account by user_id and user_name.
        if (action == ACTION_AUTH) {
            account.put("user_id", account.get("uid"));
            account.put("user_name", account.get("name"));
        }
        main.post(() -> listener.onComplete(platform, action, account));
    }
}

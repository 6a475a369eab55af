// Stand-in for the NetEase IM SDK's LoginInfo (not served here): the account and token to log in with.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    /**
     * The token can't be read back in this stub, unlike the SDK's LoginInfo, which has getToken.
     */
    public String getAccount() {
        return account;
    }
}

// Stand-in for the NetEase IM SDK's RequestCallback (not served here): the result of an IM call, on the main looper.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}

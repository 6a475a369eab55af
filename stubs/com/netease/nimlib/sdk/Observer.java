// Stand-in for the NetEase IM SDK's Observer (not served here): receives the IM's events on the main looper.
package com.netease.nimlib.sdk;

public interface Observer<T> {

    void onEvent(T event);
}

// Stand-in for the NetEase IM SDK's AbortableFuture (not served here): a pending IM call that can be called off.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {

    /** Drops the call and its callback if it has not run yet. */
    boolean abort();
}

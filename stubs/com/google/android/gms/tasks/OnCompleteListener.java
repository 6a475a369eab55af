// Stand-in for Google Play services' OnCompleteListener (not served here): called with the
// finished Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

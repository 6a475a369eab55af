// Stand-in for ZLoading's Z_TYPE (not served here): the loading animations the app asks for.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    CIRCLE
}

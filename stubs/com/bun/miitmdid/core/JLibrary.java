// Stand-in for the MSA OAID library's JLibrary (not served here): InitEntry loads the vendor's
// native code on a phone; there is none here, so it has nothing to do.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}

// Stand-in for the Places SDK's Places (not served here): makes the client that searches the
// place list of this stand-in.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public class Places {

    private static boolean initialized;

    // No key is checked: the place list is local.
    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first");
        }
        return new PlacesClient(context);
    }
}

// Stand-in for the Places SDK's FindCurrentPlaceRequest (not served here): asks where the device
// is, with the place fields wanted.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public class FindCurrentPlaceRequest {

    final List<Place.Field> fields;

    private FindCurrentPlaceRequest(List<Place.Field> fields) {
        this.fields = fields;
    }

    public static FindCurrentPlaceRequest newInstance(List<Place.Field> fields) {
        return new FindCurrentPlaceRequest(fields);
    }
}

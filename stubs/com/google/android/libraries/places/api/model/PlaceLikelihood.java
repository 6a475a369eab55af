// Stand-in for the Places SDK's PlaceLikelihood (not served here): one place where the device may
// be; the list comes nearest first.
package com.google.android.libraries.places.api.model;

public class PlaceLikelihood {

    private final Place place;

    public PlaceLikelihood(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}

// Stand-in for Google Maps' MarkerOptions (not served here): where a marker goes.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    // For tests: the map has no other face that shows a marker.
    public LatLng getPosition() {
        return position;
    }
}

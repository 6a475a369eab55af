/*
 * The two constructors cover the two kinds of place, and each leaves the other kind's fields at
 * their defaults.
 */
package com.mivetia.oohla.view.model;

/**
 * A place in the map's list: a place found around the device has its coordinates, a search
 * prediction only its place id (and coordinates 0 until fetched).
 */
public class GetAroundSite {

    private final String siteName;
    private double latitude;
    private double longitude;
    /**
     * null for a place built with coordinates.
     */
    private String placeId;

    public GetAroundSite(String siteName, double latitude, double longitude) {
        this.siteName = siteName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * latitude and longitude keep their default 0.0 for a place made this way.
     */
    public GetAroundSite(String siteName, String placeId) {
        this.siteName = siteName;
        this.placeId = placeId;
    }

    public String getSiteName() {
        return siteName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPlaceId() {
        return placeId;
    }
}

/*
 * Stand-in for Google's maps, a renderer and a service that can't be had here. The map is a plain
 * view; GoogleMap keeps the camera, markers and click listener it is given.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

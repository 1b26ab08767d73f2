/*
 * Stand-in for Google's maps, a renderer and a service that can't be had here. The map is a plain
 * view; GoogleMap keeps the camera, markers and click listener it is given.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

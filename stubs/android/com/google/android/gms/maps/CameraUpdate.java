/*
 * Stand-in for Google's maps, a renderer and a service that can't be had here. The map is a plain
 * view; GoogleMap keeps the camera, markers and click listener it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A move of the camera: to a new centre, or to a new zoom level when the centre is null.
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

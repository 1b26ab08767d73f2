/*
 * Stand-in for Google's maps, a renderer and a service that can't be had here: there is nothing
 * to initialize.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}

/*
 * Stand-in for Google Maps' CameraPosition (play-services-maps): where the camera points.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}

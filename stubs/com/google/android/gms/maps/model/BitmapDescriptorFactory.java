/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps). The map decodes the
 * resource when the marker is added.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps). The map renderer is not here: the map
 * keeps its markers, its camera and its long-click listener. As in Maps, a marker icon must be a
 * bitmap.
 */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final Resources resources;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0));
    private OnMapLongClickListener onMapLongClickListener;

    GoogleMap(Resources resources) {
        this.resources = resources;
    }

    public MarkerOptions addMarker(MarkerOptions options) {
        if (options.getIcon() != null
                && BitmapFactory.decodeResource(resources, options.getIcon().getResourceId()) == null) {
            throw new IllegalArgumentException("Failed to decode image. The provided image must be a Bitmap.");
        }
        markers.add(options);
        return options;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    /** What a long press on the map at the given point does. */
    public void longClick(LatLng point) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(point);
        }
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }
}

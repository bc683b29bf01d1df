package com.zalrelia.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.wearable.view.DismissOverlayView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalrelia.mobile.R;
import com.zalrelia.mobile.entities.MarkerMap;

/**
 * Not a BaseActivity, so this screen runs no connection check and sends no analytics.
 */
public class MapsActivity extends FragmentActivity implements
        OnMapReadyCallback, GoogleMap.OnMapLongClickListener {

    private DismissOverlayView mDismissOverlay;
    public MarkerMap markers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady reads markers, so markers must be assigned before the map can report itself
        // ready.
        mapFragment.getMapAsync(this);

        // The key matches the one passed by the code that opens this screen. If there are no
        // extras at all, this line throws.
        markers = getIntent().getExtras().getParcelable("position");

        // Dismiss overlay used to close the map on long press
        mDismissOverlay = findViewById(R.id.dismiss_overlay);
        mDismissOverlay.showIntroIfNecessary();
    }

    /**
     * Manipulates the map once available.
     * Adds a marker for the phone position and one for the selected channel,
     * then centers the camera on the phone position.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Long press shows the dismiss overlay
        googleMap.setOnMapLongClickListener(this);

        // The phone marker has no title. The channel marker carries the channel name.
        LatLng latlong = new LatLng(markers.getLatitudPhone(), markers.getLongitudPhone());

        googleMap.addMarker(new MarkerOptions()
                .position(latlong)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.bullet_blue)));

        LatLng latlongChannel = new LatLng(markers.getLatitudChannel(), markers.getLongitudChannel());
        googleMap.addMarker(new MarkerOptions().position(latlongChannel).title(markers.getNameChannel())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_points)));

        // Zoom 13, centered on the phone. A distant channel marker may start off-screen.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlong, 13f));

    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Long press is the only way to bring up the overlay that closes the map.
        mDismissOverlay.show();
    }

}

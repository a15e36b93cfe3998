package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps service's camera position: the point at the centre of the map.
 */
public final class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}

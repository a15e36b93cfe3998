package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps service's street panorama location: parcel version, links to the
 * neighbouring panoramas, position and panorama id, as the app's StreetViewPanoramaLocationCreator
 * reads and writes them.
 */
public final class StreetViewPanoramaLocation {
    public final int mVersionCode;
    public final StreetViewPanoramaLink[] links;
    public final LatLng position;
    public final String panoId;

    public StreetViewPanoramaLocation(int versionCode, StreetViewPanoramaLink[] links, LatLng position, String panoId) {
        this.mVersionCode = versionCode;
        this.links = links;
        this.position = position;
        this.panoId = panoId;
    }
}

package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps service's marker options, with the fields the app's code sets: the
 * position, the icon, the title (shown in the info window) and the snippet (the info window's
 * second line).
 */
public final class MarkerOptions {
    public LatLng position;
    public BitmapDescriptor icon;
    public String title;
    public String snippet;
}

package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps service's marker options, with the field names the app's code sets:
 * {@code ˋ} position, {@code ᐝ} icon, {@code ˎ} title (shown in the info window) and {@code ˏ}
 * snippet (the info window's second line).
 */
public final class MarkerOptions {
    public LatLng ˋ;
    public BitmapDescriptor ᐝ;
    public String ˎ;
    public String ˏ;
}

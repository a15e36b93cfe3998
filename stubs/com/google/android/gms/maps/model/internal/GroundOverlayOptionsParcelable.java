package com.google.android.gms.maps.model.internal;

/**
 * Stand-in for the maps service's parcel form of ground overlay options: the int ({@code ˊ}) and the
 * image ({@code ˋ}) parcel fields, as the app's GroundOverlayOptionsCreator reads and writes them.
 */
public final class GroundOverlayOptionsParcelable {
    public final int ˊ;
    public final BitmapDescriptorParcelable ˋ;

    public GroundOverlayOptionsParcelable(int field1, BitmapDescriptorParcelable field2) {
        this.ˊ = field1;
        this.ˋ = field2;
    }
}

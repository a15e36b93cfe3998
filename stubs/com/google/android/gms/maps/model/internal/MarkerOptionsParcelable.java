package com.google.android.gms.maps.model.internal;

/**
 * Stand-in for the maps service's parcel form of marker options: the int ({@code ˊ}) and the
 * image ({@code ˋ}) parcel fields, as the app's MarkerOptionsCreator reads and writes them.
 */
public final class MarkerOptionsParcelable {
    public final int ˊ;
    public final BitmapDescriptorParcelable ˋ;

    public MarkerOptionsParcelable(int field1, BitmapDescriptorParcelable field2) {
        this.ˊ = field1;
        this.ˋ = field2;
    }
}

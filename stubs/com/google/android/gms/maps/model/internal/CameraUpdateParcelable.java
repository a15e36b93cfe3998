package com.google.android.gms.maps.model.internal;

import android.os.Bundle;

/**
 * Stand-in for the maps service's parcel form of a camera update: the three parcel fields
 * ({@code ˊ} and {@code ˋ} ints, {@code ˎ} bundle) that the app's CameraUpdateParcelableCreator
 * reads and writes.
 */
public final class CameraUpdateParcelable {
    public final int ˊ;
    public final int ˋ;
    public final Bundle ˎ;

    public CameraUpdateParcelable(int field1, int field2, Bundle field3) {
        this.ˊ = field1;
        this.ˋ = field2;
        this.ˎ = field3;
    }
}

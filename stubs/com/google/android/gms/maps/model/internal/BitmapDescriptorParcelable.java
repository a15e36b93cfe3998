package com.google.android.gms.maps.model.internal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.printer.BitmapDescriptorCreator;

/**
 * Stand-in for the maps service's parcel form of a marker image: the four parcel fields
 * ({@code ˊ} int, {@code ˋ} byte, {@code ˎ} bundle, {@code ˏ} bitmap) that the app's
 * BitmapDescriptorCreator reads and writes.
 */
public final class BitmapDescriptorParcelable implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<BitmapDescriptorParcelable> CREATOR = new BitmapDescriptorCreator();

    public final int ˊ;
    public final byte ˋ;
    public final Bundle ˎ;
    public final Bitmap ˏ;

    public BitmapDescriptorParcelable(int field1, byte field2, Bundle field3, Bitmap field4) {
        this.ˊ = field1;
        this.ˋ = field2;
        this.ˎ = field3;
        this.ˏ = field4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BitmapDescriptorCreator.writeToParcel(this, dest, flags);
    }
}

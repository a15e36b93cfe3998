package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.printer.LatLngCreator;

/**
 * Stand-in for the maps service's geographic point: latitude and longitude in degrees, and the
 * parcel version that the app's LatLngCreator reads and writes. Two points are equal
 * when both coordinates are.
 */
public final class LatLng implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<LatLng> CREATOR = new LatLngCreator();

    /** Parcel version. */
    public final int version;
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this(1, latitude, longitude);
    }

    public LatLng(int version, double latitude, double longitude) {
        this.version = version;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        LatLngCreator.writeLatLng(this, dest);
    }
}

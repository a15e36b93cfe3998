package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.printer.StreetViewPanoramaLinkCreator;

/**
 * Stand-in for the maps service's link between two street panoramas: parcel version, the linked
 * panorama's id and its bearing in degrees. The app's StreetViewPanoramaLinkCreator reads and
 * writes it.
 */
public final class StreetViewPanoramaLink implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<StreetViewPanoramaLink> CREATOR = new StreetViewPanoramaLinkCreator();

    /** Parcel version. */
    public final int version;
    public final String panoId;
    public final float bearing;

    public StreetViewPanoramaLink(int version, String panoId, float bearing) {
        this.version = version;
        this.panoId = panoId;
        this.bearing = bearing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        StreetViewPanoramaLinkCreator.writeToParcel(this, dest);
    }
}

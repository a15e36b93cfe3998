package com.google.android.gms.maps.model;

import android.os.IInterface;

/**
 * Stand-in for the maps service's marker image: it holds the image handle that the bitmap
 * descriptor factory delegate made, for the map that draws the marker.
 */
public final class BitmapDescriptor {
    public final IInterface remoteObject;

    public BitmapDescriptor(IInterface remoteObject) {
        this.remoteObject = remoteObject;
    }
}

package com.google.android.gms.maps.model;

import android.os.Parcel;

/**
 * Stand-in for the maps service's map tile: its size in pixels and its image bytes, written to and
 * read from a parcel in that order.
 */
public final class Tile {
    public static final Creator CREATOR = new Creator();

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByteArray(data);
    }

    /** Reads what writeToParcel wrote. */
    public static final class Creator {
        public Tile readFromParcel(Parcel in) {
            return new Tile(in.readInt(), in.readInt(), in.createByteArray());
        }
    }
}

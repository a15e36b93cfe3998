package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maps service's map options. The plain stand-in map has no options to set, so
 * the options read from a layout are an empty value that is handed on unread.
 */
public final class GoogleMapOptions {

    public static GoogleMapOptions createFromAttributes(Context context, AttributeSet attrs) {
        return new GoogleMapOptions();
    }
}

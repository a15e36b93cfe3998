package app.printer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the tagged fields that ParcelHelper reads. A null value writes no field, so the reader
 * keeps its default.
 */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    /**
     * Writes the bundle as field 3.
     */
    public static void writeBundle(Parcel parcel, Bundle bundle) {
        if (bundle != null) {
            int start = beginField(parcel, 3);
            parcel.writeBundle(bundle);
            endField(parcel, start);
        }
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = beginField(parcel, id);
            parcel.writeString(value);
            endField(parcel, start);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginField(parcel, id);
            value.writeToParcel(parcel, flags);
            endField(parcel, start);
        }
    }

    /**
     * Writes one element of a typed array: a non-zero marker, then the element, as
     * Parcel.createTypedArray reads it.
     */
    public static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, flags);
    }

    private static int beginField(Parcel parcel, int id) {
        // size 0xFFFF in the header: the size follows as an int, patched by endField
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void endField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}

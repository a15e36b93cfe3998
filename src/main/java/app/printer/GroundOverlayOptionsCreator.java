/*
 * Reads and writes GroundOverlayOptionsParcelable in the same tagged-field parcel layout: an int
 * as field 1 and a nested BitmapDescriptorParcelable as field 2. createFromParcel delegates to
 * readGroundOverlayOptions, and writeGroundOverlayOptions patches the object length in after
 * writing its fields.
 */
package app.printer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.internal.BitmapDescriptorParcelable;
import com.google.android.gms.maps.model.internal.GroundOverlayOptionsParcelable;

public final class GroundOverlayOptionsCreator implements Parcelable.Creator {
    public static GroundOverlayOptionsParcelable readGroundOverlayOptions(Parcel parcel) {

        int i = 0;
        int skipUnknownField;
        // This is the absolute end of the object, and the loop stops reading at it.
        int validateObjectHeader = ParcelHelper.readHeader(parcel);
        BitmapDescriptorParcelable bitmapDescriptorParcelable = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            skipUnknownField = parcel.readInt();
            switch (65535 & skipUnknownField) {
                case 1:
                    ParcelHelper.checkFieldSize(parcel, skipUnknownField, 4);
                    i = parcel.readInt();
                    break;
                case 2:
                    // The nested descriptor is rebuilt with its own CREATOR; when field 2 is
                    // absent it stays null and reaches the constructor as null.
                    bitmapDescriptorParcelable = ParcelHelper.readParcelable(parcel, skipUnknownField, BitmapDescriptorParcelable.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped using the size in their header, so data written with
                    // extra fields still reads.
                    ParcelHelper.skipField(parcel, skipUnknownField);
                    break;
            }
        }
        skipUnknownField = parcel.dataPosition();
        // Any other stop position means a field overran the object, and that is reported as an
        // overread.
        if (skipUnknownField == validateObjectHeader) {
            return new GroundOverlayOptionsParcelable(i, bitmapDescriptorParcelable);
        }
        StringBuilder stringBuilder = new StringBuilder("Overread allowed size end=");
        stringBuilder.append(validateObjectHeader);
        throw new ParcelHelper.ParcelOverreadException(stringBuilder.toString(), parcel);
    }

    /**
     * i holds the Parcelable write flags and is passed through to the nested descriptor's write.
     */
    public static void writeGroundOverlayOptions(GroundOverlayOptionsParcelable groundOverlayOptionsParcelable, Parcel parcel, int i) {
        // object header with a placeholder size, patched at the end
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        int i2 = groundOverlayOptionsParcelable.ˊ;
        // 262145 is 4 << 16 | 1: field 1 holding 4 bytes.
        parcel.writeInt(262145);
        parcel.writeInt(i2);
        ParcelWriter.writeParcelable(parcel, 2, groundOverlayOptionsParcelable.ˋ, i);
        int end = parcel.dataPosition();
        // Overwrite the placeholder at start - 4 with the body length, then restore the position
        // to the end.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GroundOverlayOptionsParcelable[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readGroundOverlayOptions(parcel);
    }
}

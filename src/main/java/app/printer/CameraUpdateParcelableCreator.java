/*
 * Writes and reads a CameraUpdateParcelable as a size-prefixed block of tagged fields: two ints
 * with ids 1 and 2, then a bundle. The write path reserves a size slot and patches it once the
 * fields are written. The read path loops over field headers until the block's end offset and
 * skips ids it does not know. It also serves as the Parcelable.Creator that rebuilds instances.
 */
package app.printer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.internal.CameraUpdateParcelable;

/**
 * Reads and writes CameraUpdateParcelable objects.
 */
public final class CameraUpdateParcelableCreator implements Parcelable.Creator {

    public static void writeCameraUpdate(CameraUpdateParcelable parcelable, Parcel parcel) {
        // Object header followed by a size placeholder that is filled in at the end
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        // start is the offset just past the size placeholder, so the size counts only field bytes.
        int start = parcel.dataPosition();
        int value = parcelable.ˊ;
        // Field headers: size 4 in the upper half, field id in the lower half
        parcel.writeInt(262145);
        parcel.writeInt(value);
        value = parcelable.ˋ;
        parcel.writeInt(262146);
        parcel.writeInt(value);
        ParcelWriter.writeBundle(parcel, parcelable.ˎ);
        int end = parcel.dataPosition();
        int size = end - start;
        // Example: if start is 8 and end is 40, size 32 is written at offset 4 over the
        // placeholder. The position then returns to 40 so later writes append after this object.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(size);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CameraUpdateParcelable[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readCameraUpdate(parcel);
    }

    public static CameraUpdateParcelable readCameraUpdate(Parcel parcel) {
        // end is the offset where this object's fields stop; the loop below must not pass it.
        int end = ParcelHelper.readHeader(parcel);
        Bundle bundle = null;
        int firstValue = 0;
        // Fields missing from the parcel keep these defaults: 0 for both ints and a null bundle.
        int secondValue = 0;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header select the field; unknown ids are skipped rather than
            // rejected.
            switch (header & 0xffff) {
                case 1:
                    ParcelHelper.checkFieldSize(parcel, header, 4);
                    firstValue = parcel.readInt();
                    break;
                case 2:
                    ParcelHelper.checkFieldSize(parcel, header, 4);
                    secondValue = parcel.readInt();
                    break;
                case 3:
                    bundle = ParcelHelper.readBundle(parcel, header);
                    break;
                default:
                    ParcelHelper.skipField(parcel, header);
            }
        }

        // Finishing anywhere other than exactly end raises ParcelOverreadException instead of
        // returning an object.
        if (parcel.dataPosition() != end) {
            throw new ParcelHelper.ParcelOverreadException("Overread allowed size end=" + end, parcel);
        } else {
            return new CameraUpdateParcelable(firstValue, secondValue, bundle);
        }
    }
}

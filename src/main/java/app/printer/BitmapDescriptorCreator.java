/*
 * Converts BitmapDescriptorParcelable objects to and from a length-prefixed parcel layout. In this
 * layout, each field begins with a header int whose low 16 bits give the field's id.
 * readFromParcel reads fields until the end position from ParcelHelper.readHeader and leaves 0 or
 * null for any id it never meets. writeToParcel writes ids 1 to 4 and then back-fills the object's
 * length.
 */
package app.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.internal.BitmapDescriptorParcelable;

/**
 * Reads and writes BitmapDescriptorParcelable objects from and to parcels.
 */
public final class BitmapDescriptorCreator implements Parcelable.Creator {
    public static BitmapDescriptorParcelable readFromParcel(Parcel parcel) {
        final int end = ParcelHelper.readHeader(parcel);
        int intValue = 0;
        byte byteValue = 0;
        Bundle bundle = null;
        Bitmap bitmap = null;
        // The loop stops once the position reaches end. If a field's size carries the position
        // past end, the check after the loop rejects it.
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            final int fieldId = header & 0xFFFF;
            switch (fieldId) {
                default:
                    // Ids other than 1 to 4 are passed over by ParcelHelper.skipField, so extra
                    // fields do not stop the read.
                    ParcelHelper.skipField(parcel, header);
                    break;
                case 1:
                    ParcelHelper.checkFieldSize(parcel, header, 4);
                    intValue = parcel.readInt();
                    break;
                case 2:
                    ParcelHelper.checkFieldSize(parcel, header, 4);
                    byteValue = (byte) parcel.readInt();
                    break;
                case 3:
                    bundle = ParcelHelper.readBundle(parcel, header);
                    break;
                case 4:
                    bitmap = ParcelHelper.readParcelable(parcel, header, Bitmap.CREATOR);
            }
        }
        if (parcel.dataPosition() != end) {
            throw new ParcelHelper.ParcelOverreadException("Overread allowed size end=" + end, parcel);
        }
        return new BitmapDescriptorParcelable(intValue, byteValue, bundle, bitmap);
    }

    public static void writeToParcel(BitmapDescriptorParcelable target, Parcel dest, int flags) {
        // The object header is a fixed int, then a zero placeholder for the length that is patched
        // once the fields are written.
        dest.writeInt(-45243);
        dest.writeInt(0);
        int start = dest.dataPosition();
        int intValue = target.ˊ;
        // 262145 is 0x00040001. Its low 16 bits give id 1 for the reader's switch, and its high
        // half is 4, the size the reader passes to checkFieldSize. 262146 below is the same with
        // id 2.
        dest.writeInt(262145);
        dest.writeInt(intValue);
        byte byteValue = target.ˋ;
        dest.writeInt(262146);
        dest.writeInt(byteValue);
        ParcelWriter.writeBundle(dest, target.ˎ);
        ParcelWriter.writeParcelable(dest, 4, target.ˏ, flags);
        int end = dest.dataPosition();
        // The length counts only the field bytes after the placeholder. The placeholder sits at
        // start - 4 because the zero int took the 4 bytes just before start.
        int length = end - start;
        // go back and fill in the total length of the written object
        dest.setDataPosition(start - 4);
        dest.writeInt(length);
        // Puts the position back after the object, so whatever the caller writes next follows it
        // instead of overwriting the fields.
        dest.setDataPosition(end);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BitmapDescriptorParcelable[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }
}

/*
 * Writes and reads a StreetViewPanoramaLink as a length-prefixed parcel record of tagged fields:
 * version as field 1, pano id as field 2 and bearing as field 3. createFromParcel reads these
 * fields in any order and skips unknown ids.
 */
package app.printer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StreetViewPanoramaLink;

public final class StreetViewPanoramaLinkCreator implements Parcelable.Creator {
    public static void writeToParcel(StreetViewPanoramaLink streetViewPanoramaLink, Parcel parcel) {
        // object header with a length placeholder, filled in once the fields are written
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        // start is the position just after the zero length placeholder. Once the fields are
        // written, end minus start is written 4 bytes back over that zero, and the position
        // returns to end so that later writes follow the record.
        int start = parcel.dataPosition();
        int versionCode = streetViewPanoramaLink.version;
        // The low 16 bits of this field header hold the id that createFromParcel masks out with
        // 65535, which is 1 here.
        parcel.writeInt(262145);
        parcel.writeInt(versionCode);
        ParcelWriter.writeString(parcel, 2, streetViewPanoramaLink.panoId);
        float f = streetViewPanoramaLink.bearing;
        parcel.writeInt(262147);
        parcel.writeFloat(f);
        int end = parcel.dataPosition();
        int length = end - start;
        parcel.setDataPosition(start - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StreetViewPanoramaLink[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeader(parcel);
        String str = null;
        float f = 0.0f;
        int i = 0;
        // Fields absent from the record keep the defaults null, 0 and 0.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    ParcelHelper.checkFieldSize(parcel, readInt, 4);
                    i = parcel.readInt();
                    break;
                case 2:
                    str = ParcelHelper.readString(parcel, readInt);
                    break;
                case 3:
                    ParcelHelper.checkFieldSize(parcel, readInt, 4);
                    f = parcel.readFloat();
                    break;
                default:
                    ParcelHelper.skipField(parcel, readInt);
                    break;
            }
        }
        // Ending past end means a field ran beyond the recorded length, so an exception is thrown.
        if (parcel.dataPosition() == end) {
            return new StreetViewPanoramaLink(i, str, f);
        }
        throw new ParcelHelper.ParcelOverreadException("Overread allowed size end=" + end, parcel);
    }
}

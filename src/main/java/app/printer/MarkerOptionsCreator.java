/*
 * Reads and writes a MarkerOptionsParcelable as a length-prefixed run of tagged fields.
 * readFromParcel walks the fields up to the recorded end, keeping field 1 as an int and field 2 as
 * a nested BitmapDescriptorParcelable and skipping any other field. writeToParcel writes a header
 * with a placeholder length, then both fields, then goes back to fill in the real length.
 */
package app.printer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.internal.BitmapDescriptorParcelable;
import com.google.android.gms.maps.model.internal.MarkerOptionsParcelable;

public final class MarkerOptionsCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel parcel) {
    return readFromParcel(parcel);
  }

  public static MarkerOptionsParcelable readFromParcel(Parcel parcel) {
    BitmapDescriptorParcelable descriptorParcelable = null;
    int i = 0;
    // j is the absolute parcel position where this object's data ends, and the loop compares each
    // field start against it.
    int j = ParcelHelper.readHeader(parcel);
    for (;;) {
      if (parcel.dataPosition() >= j) {
        // Landing exactly on the end builds the result. Passing it means a field consumed more
        // bytes than the object holds, so this throws instead of returning partial data.
        if (parcel.dataPosition() == j) {
          return new MarkerOptionsParcelable(i, descriptorParcelable);
        }
        throw new ParcelHelper.ParcelOverreadException(
            "Overread allowed size end=" + j, parcel);
      }
      int k = parcel.readInt();
      // The low 16 bits of each field header pick the field. Unknown ids are skipped by their size
      // rather than rejected.
      switch (0xFFFF & k) {
      case 1:
        ParcelHelper.checkFieldSize(parcel, k, 4);
        i = parcel.readInt();
        break;
      case 2:
        descriptorParcelable
        = ParcelHelper.readParcelable(
            parcel, k, BitmapDescriptorParcelable.CREATOR);
        break;
      default:
        ParcelHelper.skipField(parcel, k);
      }
    }
  }

  @Override
  public Object[] newArray(int size) {
    return new MarkerOptionsParcelable[size];
  }

  public static void writeToParcel(
      MarkerOptionsParcelable paramMarkerOptionsParcelable, Parcel dest, int flags) {
    // object header; its length is filled in once the fields are written
    dest.writeInt(-45243);
    dest.writeInt(0);
    // start is the first field byte; the placeholder int written just before it sits at start - 4.
    int start = dest.dataPosition();
    int value = paramMarkerOptionsParcelable.ˊ;
    dest.writeInt(262145);
    dest.writeInt(value);
    ParcelWriter.writeParcelable(dest, 2, paramMarkerOptionsParcelable.ˋ, flags);
    int end = dest.dataPosition();
    int length = end - start;
    // Seek back to the placeholder, overwrite it with the field byte count, and return to the end
    // so later writes append. For example, fields spanning 20 bytes store 20.
    dest.setDataPosition(start - 4);
    dest.writeInt(length);
    dest.setDataPosition(end);
  }
}

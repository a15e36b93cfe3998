/*
 * Reads and writes LatLng in a tagged-field parcel format and serves as its Parcelable.Creator.
 * Each field has an int header whose low 16 bits give the field id and whose high bits give its
 * size. readLatLng loops to the end offset from ParcelHelper.readHeader, and writeLatLng
 * back-fills the total length.
 */
package app.printer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngCreator implements Parcelable.Creator {
  public static LatLng readLatLng(Parcel in) {
    int fieldTypeAndSize, start = ParcelHelper.readHeader(in);
    int version = 0;
    double latitude = 0.0D, longitude = 0.0D;
    while (in.dataPosition() < start) {
      // Ids: 1 is the version (4 bytes), 2 latitude and 3 longitude (8 bytes each); unknown ids
      // are skipped.
      switch ((fieldTypeAndSize = in.readInt()) & 65535) {
        case 1:
          ParcelHelper.checkFieldSize(in, fieldTypeAndSize, 4);
          version = in.readInt();
          continue;
        case 2:
          ParcelHelper.checkFieldSize(in, fieldTypeAndSize, 8);
          latitude = in.readDouble();
          continue;
        case 3:
          ParcelHelper.checkFieldSize(in, fieldTypeAndSize, 8);
          longitude = in.readDouble();
          continue;
      }
      ParcelHelper.skipField(in, fieldTypeAndSize);
    }
    // Stopping past the declared end means a field overran the object.
    if (in.dataPosition() != start) {
      throw new ParcelHelper.ParcelOverreadException("Overread allowed size end=" + start, in);
    } else {
      return new LatLng(version, latitude, longitude);
    }
  }

  public static void writeLatLng(LatLng latLng, Parcel parcel) {
    parcel.writeInt(-45243);
    // Placeholder for the byte length, rewritten once the fields are written.
    parcel.writeInt(0);
    int position = parcel.dataPosition();
    int version = latLng.version;
    parcel.writeInt(0x40001);
    parcel.writeInt(version);
    double latitude = latLng.latitude;
    parcel.writeInt(0x80002);
    parcel.writeDouble(latitude);
    double longitude = latLng.longitude;
    parcel.writeInt(0x80003);
    parcel.writeDouble(longitude);
    int end = parcel.dataPosition();
    int count = end - position;
    // The length slot is 4 bytes before position; three fields total 4+4 + 4+8 + 4+8 = 32 bytes.
    parcel.setDataPosition(position - 4);
    parcel.writeInt(count);
    parcel.setDataPosition(end);
  }

  @Override
  public final Object[] newArray(int paramInt) {
    return new LatLng[paramInt];
  }

  @Override
  public final Object createFromParcel(Parcel in) {
    return LatLngCreator.readLatLng(in);
  }
}

/*
 * Reads and writes a StreetViewPanoramaLocation as a size-prefixed block of tagged fields in a
 * Parcel. Each field starts with an int whose low 16 bits are the field id; its size is either
 * packed in the high 16 bits or follows in the next int. The writer reserves a zero size slot,
 * writes the data, then seeks back to patch in the real size.
 */
package app.printer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanoramaLocationCreator implements Parcelable.Creator {
  public static StreetViewPanoramaLocation readLocation(Parcel p) {
    int size = ParcelHelper.readHeader(p);
    int zoomLevel = 0;
    LatLng position = null;
    StreetViewPanoramaLink[] links = null;
    String panoId = null;
    while (p.dataPosition() < size) {
      int parcelableFlags = 0;
      int field = p.readInt();
      // Unknown ids are skipped, so fields this reader does not know are still tolerated.
      switch (field & 0xffff) {
        case 1:
          ParcelHelper.checkFieldSize(p, field, 4);
          zoomLevel = p.readInt();
          break;
        case 2:
          // the size is either packed into the header or follows it
          if ((~0xffff & field) != -65536) {
            parcelableFlags = field >> 16 & 0xffff;
          } else {
            parcelableFlags = p.readInt();
          }
          // Here field is reused to hold the data start, so the position can jump to start plus
          // size after reading the links.
          field = p.dataPosition();
          if (parcelableFlags == 0) {
            links = null;
          } else {
            links = p.createTypedArray(StreetViewPanoramaLink.CREATOR);
            // Jumping to the recorded end leaves the reader exactly at the field boundary,
            // whatever createTypedArray consumed.
            p.setDataPosition(parcelableFlags + field);
          }
          break;
        case 3:
          position = ParcelHelper.<LatLng>readParcelable(p, field, LatLng.CREATOR);
          break;
        case 4:
          panoId = ParcelHelper.readString(p, field);
          break;
        default:
          ParcelHelper.skipField(p, field);
          break;
      }
    }
    // The loop must end exactly at the block end; reading past it throws.
    if (p.dataPosition() != size) {
      throw new ParcelHelper.ParcelOverreadException("Overread allowed size end=" + size, p);
    }
    return new StreetViewPanoramaLocation(zoomLevel, links, position, panoId);
  }

  public static void writeLocation(StreetViewPanoramaLocation obj, Parcel p, int f) {
    p.writeInt(-45243);
    p.writeInt(0);
    int startPos = p.dataPosition();
    int iValue = obj.mVersionCode;
    p.writeInt(262145);
    p.writeInt(iValue);
    if (obj.links != null) {
      p.writeInt(-65534);
      p.writeInt(0);
      int startingPos = p.dataPosition();
      int arrayLength = obj.links.length;
      p.writeInt(arrayLength);
      for (int si = 0; si < arrayLength; si++) {
        StreetViewPanoramaLink element = obj.links[si];
        if (element == null) {
          // A null element is written as a single 0 int.
          p.writeInt(0);
        } else {
          ParcelWriter.writeParcelable(p, element, f);
        }
      }
      int endingPos = p.dataPosition();
      int chunkSize = endingPos - startingPos;
      // Seeks back to the zero placeholder written just before startingPos, stores the real chunk
      // size, then returns to the end.
      p.setDataPosition(startingPos - 4);
      p.writeInt(chunkSize);
      p.setDataPosition(endingPos);
    }
    ParcelWriter.writeParcelable(p, 3, obj.position, f);
    ParcelWriter.writeString(p, 4, obj.panoId);
    int dataEnd = p.dataPosition();
    int size = dataEnd - startPos;
    // Patches the total block size into the slot reserved at the start.
    p.setDataPosition(startPos - 4);
    p.writeInt(size);
    p.setDataPosition(dataEnd);
  }

  @Override
  public final Object createFromParcel(Parcel p) {
    return readLocation(p);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StreetViewPanoramaLocation[size];
  }
}

/*
 * Converts an AccountChangeEvent to and from a Parcel in a tagged-field layout. That layout is an
 * object header whose length is patched in afterwards, then one header int per field, with the
 * field id in the low 16 bits and the byte size in the high 16 bits. writeAccountChangeEvent emits
 * fields 1 to 6 in order and leaves out either string when it is null. createFromParcel walks the
 * headers until the recorded end and dispatches on the id, so fields may come in any order and
 * unknown ids are skipped. Fields that are absent keep their zero or null defaults.
 */
package app.printer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEvent;

public final class AccountChangeEventCreator implements Parcelable.Creator {
    public static void writeAccountChangeEvent(AccountChangeEvent accountChangeEvent, Parcel parcel) {
        // object header with a placeholder size, patched at the end
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        // start is the first byte after the size slot; the slot sits at start - 4 and is
        // overwritten with end - start once every field is written.
        int start = parcel.dataPosition();
        int i = accountChangeEvent.ˊ;
        // 262145 is 4 << 16 | 1: a 4-byte value for field 1, which is the size the reader checks
        // in case 1.
        parcel.writeInt(262145);
        parcel.writeInt(i);
        long j = accountChangeEvent.ˋ;
        // 524290 is 8 << 16 | 2, the 8-byte long that case 2 reads back.
        parcel.writeInt(524290);
        parcel.writeLong(j);
        String str = accountChangeEvent.ˎ;
        if (str != null) {
            // When the high 16 bits are all ones, the size follows as its own int, so 0 is written
            // as a placeholder until the string's byte length is known; the low bits give field 3.
            parcel.writeInt(-65533);
            parcel.writeInt(0);
            int position3 = parcel.dataPosition();
            parcel.writeString(str);
            int end3 = parcel.dataPosition();
            // Seek back to the placeholder, write the string's byte count, then return to the end
            // so that later fields do not overwrite it.
            parcel.setDataPosition(position3 - 4);
            parcel.writeInt(end3 - position3);
            parcel.setDataPosition(end3);
        }
        int i2 = accountChangeEvent.ˏ;
        parcel.writeInt(262148);
        parcel.writeInt(i2);
        int i3 = accountChangeEvent.ᐝ;
        parcel.writeInt(262149);
        parcel.writeInt(i3);
        String str2 = accountChangeEvent.ʻ;
        if (str2 != null) {
            parcel.writeInt(-65530);
            parcel.writeInt(0);
            int position4 = parcel.dataPosition();
            parcel.writeString(str2);
            int end4 = parcel.dataPosition();
            parcel.setDataPosition(position4 - 4);
            parcel.writeInt(end4 - position4);
            parcel.setDataPosition(end4);
        }
        int end = parcel.dataPosition();
        // The reader stops exactly at start plus this length; without restoring the position
        // afterwards, later writes would land inside this object.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountChangeEvent[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int skipUnknownField;
        // readHeader returns the absolute end position of the object, and the loop reads fields
        // until the parcel reaches it.
        int validateObjectHeader = ParcelHelper.readHeader(parcel);
        int i = 0;
        long j = 0;
        String str2 = null;
        int i2 = 0;
        int i3 = 0;
        String str3 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            skipUnknownField = parcel.readInt();
            // The low 16 bits select the field; for example, 262145 masks to 1, the first int
            // field.
            switch (65535 & skipUnknownField) {
                case 1:
                    ParcelHelper.checkFieldSize(parcel, skipUnknownField, 4);
                    i = parcel.readInt();
                    break;
                case 2:
                    ParcelHelper.checkFieldSize(parcel, skipUnknownField, 8);
                    j = parcel.readLong();
                    break;
                case 3:
                    str3 = ParcelHelper.readString(parcel, skipUnknownField);
                    break;
                case 4:
                    ParcelHelper.checkFieldSize(parcel, skipUnknownField, 4);
                    i2 = parcel.readInt();
                    break;
                case 5:
                    ParcelHelper.checkFieldSize(parcel, skipUnknownField, 4);
                    i3 = parcel.readInt();
                    break;
                case 6:
                    str2 = ParcelHelper.readString(parcel, skipUnknownField);
                    break;
                default:
                    // unknown field: skip it; a size of 0xffff in the header means the size follows as an int
                    int size = (-65536 & skipUnknownField) != -65536 ? (skipUnknownField >> 16) & 65535 : parcel.readInt();
                    parcel.setDataPosition(parcel.dataPosition() + size);
                    break;
            }
        }
        skipUnknownField = parcel.dataPosition();
        // Stopping anywhere other than the recorded end means a field's size ran past the object,
        // and that is reported as an overread instead of returning a partly read event.
        if (skipUnknownField == validateObjectHeader) {
            return new AccountChangeEvent(i, j, str3, i2, i3, str2);
        }
        StringBuilder stringBuilder = new StringBuilder("Overread allowed size end=");
        stringBuilder.append(validateObjectHeader);
        throw new ParcelHelper.ParcelOverreadException(stringBuilder.toString(), parcel);
    }
}

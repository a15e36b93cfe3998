/*
 * Names why a printer is being chosen, to print or to release, and parcels a value as its ordinal.
 */
package com.sollavik.mobile.library.v4.datatype;

import android.os.Parcel;
import android.os.Parcelable;

public enum PrinterSelectionUsage implements Parcelable {
   TO_PRINT, TO_RELEASE;

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // Only the ordinal is written, so reordering or inserting constants changes what an already
      // written value means.
      dest.writeInt(ordinal());
   }

   public static final Parcelable.Creator<PrinterSelectionUsage> CREATOR = new Parcelable.Creator<PrinterSelectionUsage>() {

      @Override
      public final PrinterSelectionUsage createFromParcel(Parcel in) {
         // The int read indexes values(); anything outside 0 to 1 throws
         // ArrayIndexOutOfBoundsException.
         return PrinterSelectionUsage.values()[in.readInt()];
      }

      @Override
      public final PrinterSelectionUsage[] newArray(int size) {
         return new PrinterSelectionUsage[size];
      }

   };
};

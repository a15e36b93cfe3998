/*
 * Describes one media size a printer offers: a number, a default flag, dimension text and a name,
 * with a toString for logs and Parcelable support. The parcel holds dim, name, number, flag, not
 * the constructor order, and the private constructor must read in exactly that order.
 */
package com.sollavik.mobile.library.v4.datatype;

import android.os.Parcel;
import android.os.Parcelable;

public class PrinterMedia implements Parcelable {
   
   public final int mediaSizeNum;
   public final boolean isDefault;
   public final String mediaSizeDim;
   public final String mediaSizeName;
   
   public PrinterMedia(int mediaSizeNum,
                       boolean isDefault,
                       String mediaSizeDim,
                       String mediaSizeName) {
      
      this.mediaSizeNum = mediaSizeNum;
      this.isDefault = isDefault;
      this.mediaSizeDim = mediaSizeDim;
      this.mediaSizeName = mediaSizeName;
      
   }
   
   @Override
   public String toString() {
      
      StringBuilder sb = new StringBuilder();
      // new PrinterMedia(3, true, "a", "b") gives "mediaSizeNum 3; isDefault true; mediaSizeDim a;
      // mediaSizeName b".
      sb.append("mediaSizeNum ").append(mediaSizeNum).append("; ");
      sb.append("isDefault ").append(isDefault).append("; ");
      sb.append("mediaSizeDim ").append(mediaSizeDim).append("; ");
      sb.append("mediaSizeName ").append(mediaSizeName);
      return sb.toString();
      
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      
      // Strings first, then the two ints; changing this order without changing the Parcel
      // constructor would shift every value.
      dest.writeString(mediaSizeDim);
      dest.writeString(mediaSizeName);
      dest.writeInt(mediaSizeNum);
      dest.writeInt(isDefault ? 1 : 0);
    
   }
   
   private PrinterMedia (Parcel in) {
      
      mediaSizeDim = in.readString();
      mediaSizeName = in.readString();
      mediaSizeNum = in.readInt();
      // Any positive int reads as true, matching the 1 written for true.
      isDefault = in.readInt() > 0 ? true : false;
      
   }
   
   public static final Parcelable.Creator<PrinterMedia> CREATOR = new Parcelable.Creator() {
      @Override
      public PrinterMedia createFromParcel(final Parcel source) {
       return new PrinterMedia(source);
      }

      @Override
      public PrinterMedia[] newArray(final int size) {
       return new PrinterMedia[size];
      }
   };   
   
}

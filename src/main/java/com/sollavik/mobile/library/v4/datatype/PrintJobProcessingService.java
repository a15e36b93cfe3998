/*
 * Holds one media size entry with its name, dimension text, default setting and a default flag,
 * with a toString for logs and Parcelable support. The constructor takes name, dim, setting, flag,
 * but the parcel holds dim, name, setting, flag, so the two orders must not be confused when
 * editing.
 */
package com.sollavik.mobile.library.v4.datatype;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintJobProcessingService implements Parcelable {
   
   public final String defaultSetting;
   public final String mediaSizeDim;
   private final String mediaSizeName;
   public final boolean isDefault;
   
   /**
    * Argument order differs from the field declarations: callers pass the name first and the flag
    * last.
    */
   public PrintJobProcessingService(String mediaSizeName,
                                    String mediaSizeDim,
                                    String defaultSetting,
                                    boolean isDefault) {
      
      this.defaultSetting = defaultSetting;
      this.mediaSizeDim = mediaSizeDim;
      this.mediaSizeName = mediaSizeName;
      this.isDefault = isDefault;
      
   }
   
   @Override
   public String toString() {
      
      StringBuilder sb = new StringBuilder();
      // Output starts with a space; new PrintJobProcessingService("c", "b", "a", false) gives "
      // isDefault false; defaultSetting a; mediaSizeDim b; mediaSizeName c".
      sb.append(" isDefault ").append(isDefault).append("; defaultSetting ").append(defaultSetting).append("; ");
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
      
      dest.writeString(mediaSizeDim);
      dest.writeString(mediaSizeName);
      dest.writeString(defaultSetting);
      // The flag goes last as an int, 1 for true and 0 for false.
      dest.writeInt(isDefault ? 1 : 0);
    
   }
   
   private PrintJobProcessingService (Parcel in) {
      
      mediaSizeDim = in.readString();
      mediaSizeName = in.readString();
      defaultSetting = in.readString();
      // Any positive int reads as true, so the 1 written above maps back to true.
      isDefault = in.readInt() > 0 ? true : false;
      
   }
   
   public static final Parcelable.Creator<PrintJobProcessingService> CREATOR = new Parcelable.Creator() {
      @Override
      public PrintJobProcessingService createFromParcel(final Parcel source) {
       return new PrintJobProcessingService(source);
      }

      @Override
      public PrintJobProcessingService[] newArray(final int size) {
       return new PrintJobProcessingService[size];
      }
   };   
   
}

/*
 * Holds an organization's naming, brand, display and address strings and parcels them as seven
 * strings in a fixed order. The private constructor reads them back in that same order, so a new
 * field must be written and read at the same position. A new instance starts with every field as
 * an empty string, not null.
 */
package com.sollavik.mobile.library.v4.datatype;

import android.os.Parcel;
import android.os.Parcelable;

public class Organization implements Parcelable {
   
   private String name = "";
   private String division = "";
   private String department = "";
   public String orgName = "";
   public String brand = "";
   public String displayName = "";
   public String address = "";
   
   public Organization() {

   }
   
   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(name);
      dest.writeString(division);
      dest.writeString(department);
      dest.writeString(orgName);
      dest.writeString(brand);
      dest.writeString(displayName);
      dest.writeString(address);
   }
   
   /**
    * Each read takes the string written at the same position; a field written as null reads back
    * as null, not the empty default.
    */
   private Organization (Parcel in) {
      name = in.readString();
      division = in.readString();
      department = in.readString();
      orgName = in.readString();
      brand = in.readString();
      displayName = in.readString();
      address = in.readString();
   }
   
   public static final Parcelable.Creator<Organization> CREATOR = new Parcelable.Creator() {
      @Override
      public Organization createFromParcel(final Parcel source) {
       return new Organization(source);
      }

      @Override
      public Organization[] newArray(final int size) {
       return new Organization[size];
      }
   };   
   
}

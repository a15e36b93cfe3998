/*
 * Holds one alternate email address of a user and whether it is the default one, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same order: the flag as an int, then name, then email.
 */
package com.sollavik.mobile.library.v4.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An EmailAlias is an alternate email address of a user.
 */
public class EmailAlias implements Parcelable {
   
   public final boolean isDefault;
   
   public final String name;
   
   public final String email;
   
   public EmailAlias(int isDefaultInt, String name, String email) {
      
      // Only exactly 1 marks the default; 0, 2 or -1 all give false.
      this.isDefault = isDefaultInt == 1;
      this.name = name;
      this.email = email;
      
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      
      dest.writeInt(this.isDefault ? 1 : 0);
      dest.writeString(this.name);
      dest.writeString(this.email);
      
   }
   
   private EmailAlias (Parcel in) {
      
      // Reads in the order writeToParcel wrote, so the 1 written for true comes back as true.
      this.isDefault = in.readInt() == 1 ? true : false;
      this.name = in.readString();
      this.email = in.readString();
      
   }
   
   public static final Parcelable.Creator<EmailAlias> CREATOR = new Parcelable.Creator() {
      @Override
      public EmailAlias createFromParcel(final Parcel source) {
         return new EmailAlias(source);
      }

      @Override
      public EmailAlias[] newArray(final int size) {
         return new EmailAlias[size];
      }
    };   
   
}

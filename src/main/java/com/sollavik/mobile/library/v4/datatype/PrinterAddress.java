package com.sollavik.mobile.library.v4.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  PrinterAddress represents a postal address.
 *  It is implemented as an immutable object.
 *
 */
public class PrinterAddress implements Parcelable {
   
   public final String line1;
   public final String line2;
   public final String city;
   public final String state;
   public final String country;
   public final String postalCode;
   public final String location;
   public final String distance;
   
   /**
    * Create an address with attributes that may be null.
    * 
    * @param line1 Line 1 of the postal address.
    * @param line2 Line 2 of the postal address.
    * @param city The city.
    * @param state The abbreviated state or province de jure, or full name may be used.
    * @param postalCode Postal or zip code.
    * @param country The country name in Latin characters.
    * @param distance The distance to the printer.
    * @param location The printer's coordinates, "latitude,longitude".
    */
   public PrinterAddress(String line1, String line2, String city, String state, String postalCode, String country, String distance, String location) {
      
      this.postalCode = postalCode;
      this.city = city;
      this.country = country;
      this.line1 = line1;
      this.line2 = line2;
      this.state = state;
      this.distance = distance;
      this.location = location;
      
   }
   
   /**
    * Country, distance and location are left out, and a null field prints as "null".
    */
   @Override
   public String toString() {
      
      StringBuilder sb = new StringBuilder();
      sb.append(line1).append(" ");
      sb.append(line2).append(" ");
      sb.append(city).append(" ");
      sb.append(state).append(" ");
      sb.append(postalCode);
      return sb.toString();
      
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Country is written before postalCode here, while the constructor takes postalCode first; the
    * reading constructor must follow this parcel order.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      
      dest.writeString(line1);
      dest.writeString(line2);
      dest.writeString(city);
      dest.writeString(state);
      dest.writeString(country);
      dest.writeString(postalCode);
      dest.writeString(location);
      dest.writeString(distance);
    
   }
   
   private PrinterAddress (Parcel in) {
      
      line1 = in.readString();
      line2 = in.readString();
      city = in.readString();
      state = in.readString();
      country = in.readString();
      postalCode = in.readString();
      location = in.readString();
      distance = in.readString();
      
   }
   
   public static final Parcelable.Creator<PrinterAddress> CREATOR = new Parcelable.Creator() {
      @Override
      public PrinterAddress createFromParcel(final Parcel source) {
       return new PrinterAddress(source);
      }

      @Override
      public PrinterAddress[] newArray(final int size) {
       return new PrinterAddress[size];
      }
   };
   
   /**
    * Splits at the first comma and returns {latitude, longitude}. 999999.0 in both slots marks an
    * invalid pair. For example, "43.65,-79.38" gives {43.65, -79.38}, while null, "43.65" with no
    * comma, or "abc,1" give {999999.0, 999999.0}.
    */
   public static double[] parseCoordinates(String coordinatePair) {
      
      /*
       * Set default to indicate invalid.
       */
      double latitude = 999999.0;
      double longitude = 999999.0;
      
      if (null != coordinatePair) {
         
         int toks = coordinatePair.indexOf(",");
         
         if (toks != -1) {
            
            String lat = coordinatePair.substring(0,toks);
            String longString = coordinatePair.substring(toks+1);
            
            /*
             * Treat exceptions as invalid.
             */
            try {
               latitude = Double.parseDouble(lat);
               longitude = Double.parseDouble(longString);
            } catch (NumberFormatException e) {
               // Longitude needs no reset here: whichever parse throws, longitude has not been
               // assigned yet and still holds 999999.0.
               latitude = 999999.0;
            }
            
            /*
             * Verify that we aren't out in the middle of the Atlantic.
             */
            if (latitude == 0 && longitude == 0 || latitude == -1 && longitude == -1) {
               
               latitude = 999999.0;
               longitude = 999999.0;
               
            }
         }
      }
      
      return(new double[] {latitude, longitude});
   }

}

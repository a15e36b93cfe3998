/*
 * Wraps a PONServiceInfo together with runtime status: a retry counter, online, busy and pending
 * flags, a status code and a list of timestamps. Both constructors start from the same defaults.
 * writeToParcel and the Parcel constructor carry all fields in one matching order, so the status
 * can pass between Android components.
 */
package com.sollavik.mobile.library.v4.object.serviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/*
 * This class contains the current status of an individual service
 */

public class PONServiceStatus implements Parcelable {

    public final transient   PONServiceInfo    info;
    public transient         int               retryCount;
    public final transient   boolean           online;
    private transient        boolean           busy;
    /**
     * Starts as an empty list in both constructors and is written and read as a list of Long
     * values.
     */
    private final transient  ArrayList<Long>   timestamps;
    private final transient  String            statusCode;
    private final transient  boolean           pending;

	/**
	 * A new status starts with zero retries, the status code "0", all flags false and no
	 * timestamps.
	 */
	public PONServiceStatus( PONServiceInfo svcInfo )
	{
		this.info       = svcInfo;
        this.timestamps = new ArrayList<Long>();
        this.retryCount = 0;
        this.online     = false;
        this.busy       = false;
        this.statusCode = "0";
        this.pending    = false;
	}//PONServiceStatus

	/**
	 * Sets the same defaults as the single-argument constructor; the variant byte is not stored.
	 */
	public PONServiceStatus( PONServiceInfo svcInfo, byte variant )
	{
		this.info       = svcInfo;
        this.timestamps = new ArrayList<Long>();
        this.retryCount = 0;
        this.online     = false;
        this.busy       = false;
        this.statusCode = "0";
        this.pending    = false;
	}//PONServiceStatus

    @Override
    public int describeContents() {
        return 0;
    }//describeContents

    @Override
    public void writeToParcel( Parcel out, int flags ) {
        // writeParcelable nests the info's own parcel layout. The order info, timestamps,
        // statusCode, retryCount, online, busy, pending must match the Parcel constructor.
        out.writeParcelable( this.info, flags );
        out.writeList( this.timestamps );
        out.writeString( this.statusCode );
        out.writeInt( this.retryCount );
        out.writeInt( this.online  ? 1 : 0 );
        out.writeInt( this.busy    ? 1 : 0 );
        out.writeInt( this.pending ? 1 : 0 );
    }//writeToParcel

    public static final Creator<PONServiceStatus> CREATOR = new Creator<PONServiceStatus>() {
        @Override
        public PONServiceStatus createFromParcel(Parcel in) {
            return new PONServiceStatus( in );
        }//createFromParcel

        @Override
        public PONServiceStatus[] newArray(int size) {
            return new PONServiceStatus[ size ];
        }//newArray
    };//Creator

    public PONServiceStatus(Parcel in )
    {
        // The class loaders let Android resolve the nested PONServiceInfo and the Long elements
        // while reading.
        this.info       = in.readParcelable( PONServiceInfo.class.getClassLoader() );
        this.timestamps = in.readArrayList( Long.class.getClassLoader() );
        this.statusCode = in.readString();
        this.retryCount = in.readInt();
        // Only the value 1 reads back as true, which mirrors the 1 or 0 written by writeToParcel.
        this.online     = 1 == in.readInt();
        this.busy       = 1 == in.readInt();
        this.pending    = 1 == in.readInt();
    }//PONServiceStatus
}//PONServiceStatus

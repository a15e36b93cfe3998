/*
 * Holds one service entry, used to build a list of services to choose from. Several constructors
 * either take every field directly or fill defaults, and three of them copy another entry while
 * overriding a few fields. writeToParcel and the private Parcel constructor move every field
 * through an Android Parcel in one fixed order. compareTo returns 0 when nine listed fields match;
 * otherwise it orders entries by a string made from the title and part of the url.
 */
package com.sollavik.mobile.library.v4.object.serviceinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import common.UrlUtils;

/*
 * This class describes a single service entry
 * and is used for building a list of services to choose from.
 */

public class PONServiceInfo implements Parcelable ,Comparable {
    
    /**
     * Constructors 54, 73 and 92 set these four fields to 0 or empty strings, and the other
     * constructors copy them from their source. compareTo never looks at them.
     */
    public final             int       flags;
    public final             int       options;
    public final             String    token;
    public final             String    extra;

    /**
     * The transient modifier only affects Java serialization. writeToParcel still writes these
     * fields and all others, so a parcel round trip keeps them.
     */
    public final transient         int       serviceType;
    public final transient         String    serviceName;
    public final transient         String    serviceUrl;

    /**
     * sortOrder and description are the only fields that are not final, so they can be changed
     * after construction.
     */
    public transient               int       sortOrder;
    public transient               String    description;
    public final transient         int       index;
    public final transient         boolean   enabled;
    public final transient         boolean   visible;
    public final transient         int       kind;            // 1 or 2

	/**
	 * Assigns every field exactly as given, with no checks on null strings or on the range of
	 * kind.
	 */
	public PONServiceInfo( int serviceType, String serviceName, String serviceUrl, 
		int sortOrder, String description, int index, boolean enabled, int kind, 
		boolean visible, int flags, int options, String token, String extra )
	{
		this.serviceType  = serviceType;
		this.serviceName  = serviceName;
		this.serviceUrl   = serviceUrl;
		
		this.sortOrder    = sortOrder;
		this.description  = description;
		this.index        = index;
		this.enabled      = enabled;
		this.visible      = visible;
		this.kind         = kind;
		
		this.flags        = flags;
		this.options      = options;
        this.token        = token;
        this.extra        = extra;
	}//PONServiceInfo

	/**
	 * Gives serviceType -1, kind 1, a visible entry and an empty description, token and extra.
	 * isNative is stored as enabled.
	 */
	public PONServiceInfo( String title, String url, boolean isNative )
	{
		this.serviceType   = -1;
		this.serviceName   = title;
		this.serviceUrl    = url;
		
		this.sortOrder     = 0;
		this.description   = "";
		this.index         = 0;
		this.enabled       = isNative;
		this.visible       = true;
		this.kind          = 1;
		
		this.flags         = 0;
		this.options       = 0;
        this.token         = "";
        this.extra         = "";
	}//PONServiceInfo
	
	/**
	 * Builds a kind 1 entry that is neither enabled nor visible. The fourth argument is stored in
	 * sortOrder, and the flags field stays 0.
	 */
	public PONServiceInfo( String title, String url, String description, int flags )
	{
		this.serviceType   = -1;
		this.serviceName   = title;
		this.serviceUrl    = url;
		
		this.sortOrder     = flags;
		this.description   = description;
		this.index         = 0;
		this.enabled       = false;
		this.visible       = false;
		this.kind          = 1;
		
		this.flags         = 0;
		this.options       = 0;
        this.token         = "";
        this.extra         = "";
	}//PONServiceInfo
	
	/**
	 * Builds a kind 2 entry. The index argument goes into sortOrder while the index field stays 0.
	 * The boolean argument sets visible, and enabled is always false.
	 */
	public PONServiceInfo( String title, String url, String description, boolean enabled, int index )
	{
		this.serviceType   = -1;
		this.serviceName   = title;
		this.serviceUrl    = url;
		
		this.sortOrder     = index;
		this.description   = description;
		this.index         = 0;
		this.enabled       = false;
		this.visible       = enabled;
		this.kind          = 2;
		
		this.flags         = 0;
		this.options       = 0;
        this.token         = "";
        this.extra         = "";
	}//PONServiceInfo
	
	/**
	 * Copies every field from svciInfo except title, url and enabled, which come from the
	 * arguments. This includes serviceType and kind.
	 */
	public PONServiceInfo( PONServiceInfo svciInfo, String title, String url, boolean enabled )
	{
		this.serviceType  = svciInfo.serviceType;
		this.serviceName  = title;
		this.serviceUrl   = url;
		
		this.sortOrder    = svciInfo.sortOrder;
		this.description  = svciInfo.description;
		this.index        = svciInfo.index;
		this.enabled      = enabled;
		this.visible      = svciInfo.visible;
		this.kind         = svciInfo.kind;
		
		this.flags        = svciInfo.flags;
		this.options      = svciInfo.options;
        this.token        = svciInfo.token;
        this.extra        = svciInfo.extra;
	}//PONServiceInfo

    public PONServiceInfo( PONServiceInfo svci, boolean enabled, String order )
    {
        this.serviceType  = svci.serviceType;
        this.serviceName  = svci.serviceName;
        this.serviceUrl   = svci.serviceUrl;

        this.sortOrder    = svci.sortOrder;
        this.description  = svci.description;
        // Integer.parseInt throws NumberFormatException when order is null or not a decimal
        // integer; for example "7" gives index 7.
        this.index        = Integer.parseInt( order );
        this.enabled      = svci.enabled;
        // The enabled argument sets visible here, while enabled itself is copied from svci.
        this.visible      = enabled;
        this.kind         = svci.kind;

        this.flags        = svci.flags;
        this.options      = svci.options;
        this.token        = svci.token;
        this.extra        = svci.extra;
    }//PONServiceInfo

    /**
     * Copies svciInfo, but resets serviceType to -1 and sets visible from the source's enabled
     * flag, not from its visible flag.
     */
    public PONServiceInfo( PONServiceInfo svciInfo )
    {
        this.serviceType  = -1;
        this.serviceName  = svciInfo.serviceName;
        this.serviceUrl   = svciInfo.serviceUrl;

        this.sortOrder    = svciInfo.sortOrder;
        this.description  = svciInfo.description;
        this.index        = svciInfo.index;
        this.enabled      = svciInfo.enabled;
        this.visible      = svciInfo.enabled;
        this.kind         = svciInfo.kind;

        this.flags        = svciInfo.flags;
        this.options      = svciInfo.options;
        this.token        = svciInfo.token;
        this.extra        = svciInfo.extra;
    }//PONServiceInfo

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
	public int describeContents() {
		return 0;
	}//describeContents

	@Override
	public void writeToParcel( Parcel out, int flags ) {
		out.writeString(this.serviceName);
        out.writeString(this.serviceUrl);

        out.writeInt(this.serviceType);
        out.writeInt(this.sortOrder);
		out.writeString(this.description);
		out.writeInt(this.index);
		out.writeInt(this.enabled ? 1 : 0);
		out.writeInt(this.visible ? 1 : 0);
		out.writeInt(this.kind);

		out.writeInt(this.flags);
		out.writeInt(this.options);
        out.writeString(this.token);
        out.writeString(this.extra);
	}//writeToParcel

	/**
	 * Android finds this public static CREATOR field by name when it rebuilds a PONServiceInfo
	 * from a Parcel.
	 */
	public static final Creator<PONServiceInfo> CREATOR = new Creator<PONServiceInfo>() {
		@Override
		public PONServiceInfo createFromParcel(Parcel in) {
			return new PONServiceInfo( in );
		}//createFromParcel

		@Override
		public PONServiceInfo[] newArray(int size) {
			return new PONServiceInfo[ size ];
		}//newArray
	};//Creator

	/**
	 * Reads fields in the same order writeToParcel wrote them. Any boolean int other than 1 reads
	 * back as false.
	 */
	private PONServiceInfo( Parcel in )
	{
		this.serviceName = in.readString();
        this.serviceUrl  = in.readString();

        this.serviceType = in.readInt();
        this.sortOrder   = in.readInt();
		this.description = in.readString();
		this.index       = in.readInt();
		this.enabled     = 1 == in.readInt();
		this.visible     = 1 == in.readInt();
		this.kind        = in.readInt();

		this.flags       = in.readInt();
		this.options     = in.readInt();
        this.token       = in.readString();
        this.extra       = in.readString();
	}//PONServiceInfo

    /*
     * Equal services compare as 0, otherwise services are ordered
     * by title followed by the second part of the split url
     */
    @Override
    public int compareTo(Object o) {
        // A non-PONServiceInfo argument throws ClassCastException. A null argument passes the cast
        // and then returns 1.
        PONServiceInfo in = (PONServiceInfo) o;
        if( null == in ) return 1;
        // Returns 0 only when enabled, visible, serviceType, serviceName, description, index,
        // sortOrder, serviceUrl and kind all match. TextUtils.equals treats two nulls as equal.
        if(
            enabled == in.enabled && visible == in.visible &&
            serviceType == in.serviceType && TextUtils.equals( serviceName, in.serviceName ) && TextUtils.equals( description, in.description ) &&
            index == in.index && sortOrder  == in.sortOrder && TextUtils.equals( serviceUrl, in.serviceUrl ) && kind == in.kind
        )
            return 0;

        // When the fields differ, each side's key is its title followed by element 1 of
        // UrlUtils.splitUrl(url, true). A null title or url adds nothing. Entries that differ only
        // in, say, enabled but have equal keys still compare as 0.
        String stsA = "",
               stsB = "";

        String titA = serviceName;
        String urlA = serviceUrl;
        String titB = in.serviceName;
        String urlB = in.serviceUrl;

        if( null != titA )
            stsA += titA;

        if( null != urlA )
            stsA += UrlUtils.splitUrl(urlA,true)[1];

        if( null != titB )
            stsB += titB;

        if( null != urlB )
            stsB += UrlUtils.splitUrl(urlB,true)[1];

        // Uses lexicographic, case-sensitive String order; for example titles "Alpha" and "Beta"
        // give a negative result whatever follows them.
        return stsA.compareTo( stsB );
    }
}//PONServiceInfo

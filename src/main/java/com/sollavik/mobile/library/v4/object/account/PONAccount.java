/*
 * Holds one account's login details: user name, organization, server URI, domain, password and a
 * numeric id. Each field is final and set once by a constructor or by reading a parcel.
 * writeToParcel and the private Parcel constructor must keep the same field order. compareTo
 * returns 0 only when all six fields match; otherwise it orders accounts by server URI joined with
 * user name.
 */
package com.sollavik.mobile.library.v4.object.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Details about an account.
 */
public class PONAccount implements Parcelable, Comparable
{
	/**
	 * The account name (user id, e-mail address, login)
	 */
	public final String userName;
	
	/**
	 * The name of the organization that this account is for.
	 */
	public final String organization;
	
	/**
	 * The server uri for this account.
	 */
    public final String serverUri;
    
    public final String domain;
    
    /**
     * The password for this account.
     */
    public final String password;
    
    /**
     * Holds -1 for accounts made by the five-argument constructor, by the copying constructor or
     * from a parcel written by one of those.
     */
    public final int accountId;


    public PONAccount(int accountId, String userName, String organization, String serverUri, String domain, String password) {
        this.accountId = accountId;
    	this.userName = userName;
        this.domain = domain;
    	this.organization = organization;
        this.serverUri = serverUri;
        this.password = password;
    }
    
    public PONAccount(String userName, String organization, String serverUri, String domain, String password) {
        this.accountId = -1;
    	this.userName = userName;
        this.domain = domain;
        this.organization = organization;
        this.serverUri = serverUri;
        this.password = password;
    }
    
    /**
     * Copies every field except the id, which is reset to -1, so the copy compares as not equal to
     * its source unless the source id was also -1.
     */
    public PONAccount(PONAccount clone) {
        this.accountId = -1;
        this.userName = clone.userName;
        this.domain = clone.domain;
    	this.organization = clone.organization;
        this.serverUri = clone.serverUri;
        this.password = clone.password;
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The private Parcel constructor reads these values back in this exact order (id, user
		// name, organization, domain, server URI, password); a change here must be made there too.
		dest.writeInt(accountId);
		dest.writeString(userName);
		dest.writeString(organization);
		dest.writeString(domain);
		dest.writeString(serverUri);
		dest.writeString(password);
	}
	
	@Override
	public int compareTo(Object o) {
		// A non-PONAccount argument throws ClassCastException here; a null argument passes the
		// cast and reaches the null check, which returns 1.
		PONAccount oAcct = (PONAccount) o;
        if (oAcct == null) {
            return 1;
        } else if (accountId == oAcct.accountId &&
                   TextUtils.equals(userName, oAcct.userName) &&
                   TextUtils.equals(organization, oAcct.organization) &&
                   TextUtils.equals(domain, oAcct.domain) &&
                   TextUtils.equals(serverUri, oAcct.serverUri) &&
                   TextUtils.equals(password, oAcct.password)) {
            // TextUtils.equals treats two nulls as equal, so fields that are null on both sides
            // still count as matching.
            return 0;
        } else {
            // Order by server uri followed by user name, treating null parts as empty
            String thisName = "";
            if (serverUri != null) {
                thisName = thisName + serverUri;
            }
            if (userName != null) {
                thisName = thisName + userName;
            }
            String otherName = "";
            if (oAcct.serverUri != null) {
                otherName = otherName + oAcct.serverUri;
            }
            if (oAcct.userName != null) {
                otherName = otherName + oAcct.userName;
            }
            // For example, server URI "a" with user name "bc" gives "abc". Server URI "ab" with
            // user name "c" also gives "abc", so those two accounts compare as 0 here even though
            // their fields differ.
            return thisName.compareTo(otherName);
        }
	}	
    
	public static final Parcelable.Creator<PONAccount> CREATOR = new Parcelable.Creator<PONAccount>()
	{
		public PONAccount createFromParcel(Parcel in) {
			return new PONAccount(in);
		}

		public PONAccount[] newArray(int size) {
			return new PONAccount[size];
		}
	};

    
	/**
	 * Reads in the same order writeToParcel writes.
	 */
	private PONAccount(Parcel in) {
        this.accountId = in.readInt();
		this.userName = in.readString();
    	this.organization = in.readString();
        this.domain = in.readString();
        this.serverUri = in.readString();
        this.password = in.readString();
	}
	
}

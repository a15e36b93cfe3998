/*
 * Describes a printer search action as three strings: title, filter and scope. It reports
 * ActionType.PRINTER_SEARCH as its action type. The strings go through an Android Parcel in the
 * order title, filter, scope, and the Parcel constructor reads them back in that same order.
 * RemoteQueueMonitorAction extends this class and reuses its layout.
 */
package com.sollavik.mobile.library.v4.object.setting;

import android.os.Parcel;

import common.ActionType;

public class PrinterSearchAction extends UserConfigurationActionBase {
	
	public final String   scope;
	public final String   filter;
	public final String   title;

    /**
     * Stores the three strings as given, with no null checks.
     */
    public PrinterSearchAction( String title, String filter, String scope )
    {
        this.scope    = scope;
        this.filter   = filter;
        this.title    = title;
    }//PrinterSearchAction

	@Override
	public int describeContents() {
		return 0;
	}//describeContents

	@Override
	public void writeToParcel( Parcel out, int flags ) {
        // The order title, filter, scope must match the Parcel constructor. Subclasses that
        // delegate here share this layout.
        out.writeString(this.title );
        out.writeString(this.filter);
		out.writeString(this.scope );
	}//writeToParcel

    public PrinterSearchAction( Parcel in )
    {
        this.title  = in.readString();
        this.filter = in.readString();
        this.scope  = in.readString();
    }//PrinterSearchAction

    /**
     * Android looks up this field by name to rebuild instances whose parcel was written by this
     * exact class.
     */
    public static final Creator<PrinterSearchAction> CREATOR = new Creator<PrinterSearchAction>() {
        @Override
        public PrinterSearchAction createFromParcel( Parcel in )
        {
            return new PrinterSearchAction(in);
        }//createFromParcel

        @Override
        public PrinterSearchAction[] newArray( int size )
        {
            return new PrinterSearchAction[size];
        }//newArray
    };//Creator

    @Override
    public int getActionType()
    {
        return ActionType.PRINTER_SEARCH;
    }//getActionType
}//PrinterSearchAction

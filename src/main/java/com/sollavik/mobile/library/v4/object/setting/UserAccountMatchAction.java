/*
 * Describes a user account match action with a title, filter and scope. Only the title is public,
 * while filter and scope are private. It reports ActionType.USER_ACCOUNT_MATCH as its action type.
 * Its parcel layout matches PrinterSearchAction: title, filter, then scope, read back in that same
 * order.
 */
package com.sollavik.mobile.library.v4.object.setting;

import android.os.Parcel;

import common.ActionType;

public class UserAccountMatchAction extends UserConfigurationActionBase {
	
	private final String   scope;
	private final String   filter;
	public final String   title;

    /**
     * Stores the strings as given; the argument order is title, filter, scope.
     */
    public UserAccountMatchAction( String title, String filter, String scope )
    {
        this.scope    = scope;
        this.filter   = filter;
        this.title    = title;
    }//UserAccountMatchAction

	@Override
	public int describeContents() {
		return 0;
	}//describeContents

	@Override
	public void writeToParcel( Parcel out, int flags ) {
        // Must stay in step with the Parcel constructor, because Parcel fields are read by
        // position, not by name.
        out.writeString(this.title );
        out.writeString(this.filter);
		out.writeString(this.scope );
	}//writeToParcel

    /**
     * Reads the three strings in the order writeToParcel wrote them; a changed order would swap
     * filter and scope silently.
     */
    public UserAccountMatchAction( Parcel in )
    {
        this.title  = in.readString();
        this.filter = in.readString();
        this.scope  = in.readString();
    }//UserAccountMatchAction

    /**
     * Android finds this field by name to rebuild UserAccountMatchAction instances from a Parcel.
     */
    public static final Creator<UserAccountMatchAction> CREATOR = new Creator<UserAccountMatchAction>() {
        @Override
        public UserAccountMatchAction createFromParcel( Parcel in )
        {
            return new UserAccountMatchAction(in);
        }//createFromParcel

        @Override
        public UserAccountMatchAction[] newArray( int size )
        {
            return new UserAccountMatchAction[size];
        }//newArray
    };//Creator

    @Override
    public final int getActionType()
    {
        return ActionType.USER_ACCOUNT_MATCH;
    }//getActionType
}//UserAccountMatchAction

/*
 * A printer search action that reports ActionType.REMOTE_QUEUE_MONITOR instead. It stores the same
 * title, filter and scope strings and uses the parent's parcel layout unchanged. Its own CREATOR
 * makes sure parcels written from this class are rebuilt as this subclass.
 */
package com.sollavik.mobile.library.v4.object.setting;

import android.os.Parcel;

import common.ActionType;

public class RemoteQueueMonitorAction extends PrinterSearchAction {

    public RemoteQueueMonitorAction( String title, String filter, String scope )
    {
        super( title, filter, scope );
    }//RemoteQueueMonitorAction

	@Override
	public void writeToParcel( Parcel out, int flags ) {
        // Adds nothing to the parent's output, so the Parcel constructor can rebuild the instance
        // through super(in).
        super.writeToParcel( out, flags );
	}//writeToParcel

    public RemoteQueueMonitorAction( Parcel in )
    {
        super(in);
    }//RemoteQueueMonitorAction

    /**
     * Without this field, reflection would find the parent's CREATOR, and unparcelling would yield
     * a plain PrinterSearchAction.
     */
    public static final Creator<RemoteQueueMonitorAction> CREATOR = new Creator<RemoteQueueMonitorAction>() {
        @Override
        public RemoteQueueMonitorAction createFromParcel( Parcel in )
        {
            return new RemoteQueueMonitorAction(in);
        }//createFromParcel

        @Override
        public RemoteQueueMonitorAction[] newArray( int size )
        {
            return new RemoteQueueMonitorAction[size];
        }//newArray
    };//Creator

    @Override
    public final int getActionType()
    {
        return ActionType.REMOTE_QUEUE_MONITOR;
    }//getActionType
}//RemoteQueueMonitorAction

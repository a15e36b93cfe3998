package com.sollavik.mobile.library.v4.object.printjob;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A data object containing information about a print job that has been 
 * created and can be used by other class in future actions.
 */
public class PONPrintJobInfo implements Parcelable
{
    private static final String TAG = PONPrintJobInfo.class.getSimpleName();

	/**
	 * Each numbered comment equals the constant's ordinal, so inserting or reordering constants
	 * shifts those numbers.
	 */
	public enum JobState
	{
		SUCCESSFUL, /* 0 */
        FAILED,     /* 1 */
        PENDING_SERVER, /*2*/
        PROCESSING, /*3*/
        PENDING_CLIENT; /*4*/
    }
	
	/**
	 * Constant used to access values in the attributes data member
	 * of the print job object.
	 */
	public static final String[] keys = {
		"key_service_uri",
		"key_remote_release_uri",
		"key_printer_id",
		"key_printer_org_name",
		"key_printer_location_name",
		"key_authentication_url",
		"key_authentication_required",
		"key_job_release_use",
		"key_job_release_mode",
		"key_reference_id",
		"key_release_code",
		"key_user_email",
		"key_print_time",
		"key_document_path",
		"key_status",
		"key_network",
		"key_geometry_info",
		"key_job_source",
		"key_job_title",
		"key_email_subject",
		"key_email_from",
		"key_web_title",
		"key_web_url",
		"key_doc_name",
		"key_doc_pages",
		"key_usesr_message",
        "key_job_state",
        "key_return_code",
		"key_user_acknowledge",
		"key_document_snapshot"
	};
	
	/**
	 * A table containing print job organized by key.
	 */
	public transient final Map<String, String> attributes;

    public PONPrintJobInfo(HashMap<String, String> initial) {
	    // The map copy is shallow, and later changes to initial do not reach this object. initial
	    // must not be null.
	    attributes = (HashMap<String, String>) initial.clone();
	}

	/**
	 * Starts from info's values for the names in keys, then overrides with non-null values from
	 * initial. Entries outside keys are dropped from both.
	 */
	public PONPrintJobInfo(PONPrintJobInfo info, HashMap initial) {
		this.attributes = new HashMap<>();

		/**
		 * Set up flag values.
		 * All values are saved as strings.
		 */
		for (String k : keys) {
			this.attributes.put(k, info.attributes.get(k));
		}
		for (String k : keys) {
			String currVal = (String)initial.get(k);
			if (currVal != null) {
			    this.attributes.put(k, (String)initial.get(k));
			}
		}
	}

	/**
	 * Unlike the other constructors, this copies every key, not just those in keys. A user value
	 * replaces an initial one unless it is null. Either map may be null.
	 */
	public PONPrintJobInfo(Map<String, String> initial, HashMap<String, String> user) {
		this.attributes = new HashMap<>();

		/**
		 * Set up flag values.
		 * All values are saved as strings.
		 */
		if(initial!=null) {
			for(String k : initial.keySet()) {
				this.attributes.put(k, initial.get(k));
			}
		}
		if(user!=null) {
			for(String k : user.keySet()) {
			    String val = user.get(k);
			    if (val != null) {
                    this.attributes.put(k, val);
                }
			}
		}
	}

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the names in keys are written, in keys order. Other entries are lost across a
		// Parcel, and absent keys come back as null.
		for (int i=0;i<keys.length;++i) {
			dest.writeString(attributes.get(keys[i]));
		}
	}


    public static final Parcelable.Creator<PONPrintJobInfo> CREATOR = new Parcelable.Creator<PONPrintJobInfo>()
	{
		public PONPrintJobInfo createFromParcel(Parcel in) {
			return new PONPrintJobInfo(in);
		}

		public PONPrintJobInfo[] newArray(int size) {
			return new PONPrintJobInfo[size];
		}
	};



	private PONPrintJobInfo(Parcel in) {
		this.attributes = new HashMap<>();

		for (int i=0;i<keys.length;++i) {
			this.attributes.put(keys[i], in.readString());
		}
	}

	public final void loadAll() {
	    for(String key : keys) {
	        attributes.get(key);
	    }
	}
}

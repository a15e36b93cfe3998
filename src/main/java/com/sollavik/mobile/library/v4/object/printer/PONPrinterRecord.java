package com.sollavik.mobile.library.v4.object.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mobile network printer.  Contains network specific information
 * contained in the printers data base.
 *
 */
public class PONPrinterRecord implements Parcelable
{
	/**
	 * The printer object.
	 * Containing all the printer objects specific attributes.
	 */
	public final PONPrinter printer;
	
	/**
	 * The printer's short name.
	 */
	public final String printerName;
	
	/**
	 * The host name of this printer.
	 */
	public final String hostName;
	
	/**
	 * The queue name of this printer.
	 */
	public final String queueName;
	
	public final String parentPath;
	
	/**
	 * The argument order puts parentPath before queueName and hostName, unlike the field order.
	 */
	public PONPrinterRecord(PONPrinter printer, String printerName, String parentPath, String queueName, String hostName) {
	    this.printerName = printerName;
        this.hostName = hostName;
        this.queueName = queueName;
        this.parentPath = parentPath;
        this.printer = printer;
	}
	
	/**
	 * The hash follows only the printer id, while equals also compares isParent. A parent record
	 * and a child record of the same printer therefore share a hash but are not equal.
	 */
	@Override
	public int hashCode() {
		return printer.hashCode();
	}
	
	@Override
	public boolean equals(Object that) {
		if (that instanceof PONPrinterRecord) {
			return (PONPrinter.nullToEmpty(this.printer.attributes.get("key_printer_id")).equalsIgnoreCase(
					PONPrinter.nullToEmpty(((PONPrinterRecord)that).printer.attributes.get("key_printer_id")))
					&& isParent() == ((PONPrinterRecord)that).isParent());
		}
		return false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads in this order: printer, printerName, parentPath, queueName,
		// hostName.
		dest.writeParcelable(printer, 0);
		dest.writeString(printerName);
		dest.writeString(parentPath);
		dest.writeString(queueName);
		dest.writeString(hostName);
	}
	
    public PONPrinterRecord(Parcel in) {
        printer = in.readParcelable(PONPrinter.class.getClassLoader());
        printerName = in.readString();
        parentPath = in.readString();
        queueName = in.readString();
        hostName = in.readString();
    }
	
	public static final Parcelable.Creator<PONPrinterRecord> CREATOR = new Parcelable.Creator<PONPrinterRecord>()
	{
		public PONPrinterRecord createFromParcel(Parcel in) {
			return new PONPrinterRecord(in);
		}

		public PONPrinterRecord[] newArray(int size) {
			return new PONPrinterRecord[size];
		}
	};
	
	/**
	 * Helper method for determining if the printer accepts jobs. 
	 * @return boolean false if the printer's submit job list contains this printer name
	 */
	public final boolean canSubmitJob() {
	    // Submission is allowed when printer is null or has no key_submit_job_printer value.
	    // Otherwise it is refused if printerName is one of the comma-separated entries.
	    boolean canSubmitJob = true;
	    if(printer!=null) {
	        String submitJobPrinters = printer.attributes.get("key_submit_job_printer");
	        if((submitJobPrinters != null) && (java.util.Arrays.asList(submitJobPrinters.split(",")).contains(printerName))) {
	            canSubmitJob = false;
	        }
	    }
	    return canSubmitJob;
	}
	
	/**
	 * Helper method for determining if the printList item is a parent. 
	 * @return boolean 
	 */
	public final boolean isParent() {
        boolean isParent = false;
        // This is a case-insensitive prefix test, where 7 is the length of "<parent". For example,
        // "<PARENT/x" counts as a parent.
        if ((parentPath != null) && (parentPath.regionMatches(true, 0, "<parent", 0, 7))) {
            isParent = true;
        }
	    return isParent;
	}
	
	/**
	 * Helper method for parsing the domain name from an e-mail address
	 * @param emailAddress
	 * @return String with domain name
	 */
	public static String getDomainPart(String emailAddress) {
	    String domainName = "";
        // Split into parts
        if ((emailAddress != null) && (! emailAddress.isEmpty())) {
            int index = emailAddress.lastIndexOf("@");
            if ((index > 0) && (index <= emailAddress.length())) {
                domainName = emailAddress.substring(index + 1);
            }
        }
	    return domainName;
	}
	
	/**
	 * Helper method for parsing the user part from an e-mail address
	 * @param emailAddress
	 * @return String with user name
	 */
	public static String getUserPart(String emailAddress) {
	    String userName = "";
	    // Split into parts
	    if ((emailAddress != null) && (! emailAddress.isEmpty())) {
            int index = emailAddress.lastIndexOf("@");
            if ((index > 0) && (index <= emailAddress.length())) {
                userName = emailAddress.substring(0, index);
            }
        }
        return userName;
	}

}

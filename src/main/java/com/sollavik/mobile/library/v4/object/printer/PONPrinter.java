/*
 * Represents a printer as a map of string attributes plus organization, address, e-mail alias and
 * media objects. Only the names in the keys array are stored in the map, copied from a caller's
 * map or read from a parcel. Both writeToParcel and the Parcel constructor walk keys in array
 * order and then handle the four objects in the same sequence. Equality and hashing use only the
 * printer id attribute, compared without regard to case. Static helpers turn attribute strings
 * into numbers or positive-number checks.
 */
package com.sollavik.mobile.library.v4.object.printer;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollavik.mobile.library.v4.datatype.EmailAlias;
import com.sollavik.mobile.library.v4.datatype.Organization;
import com.sollavik.mobile.library.v4.datatype.PrinterAddress;
import com.sollavik.mobile.library.v4.datatype.PrinterMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A mobile printer.  
 * This object contains all the information saved on a mobile printer.  
 */
public class PONPrinter implements Parcelable
{
	/**
	 * Constants to access attributes of a printer.
	 * All attributes are stored and returned as Strings.
	 * This array contains all possible attribute.
	 */
	private static final String[] keys = {
		"key_service_uri",
		"key_remote_release_uri",
		"key_printer_id",
		"key_printer_org_name",
		"key_printer_location_name",
		"key_authentication_url",
		"key_authentication_required",
		"key_job_release_use",
		"key_job_release_mode",
		"key_job_auth_use",
		"key_printer_class",
		"key_submit_job_printer",
		"key_site_class",
		"key_access_class",
		"key_capability_cover_page",
		"key_capability_duplex",
		"key_capability_color",
		"key_status_online",
		"key_info_model",
		"key_info_manufacturer",
		"key_info_type",
		"key_require_pay",
		"key_permit_duplex",
		"key_permit_page_limit",
		"key_name_alias",
		"key_address_alias",
		"key_numeric_alias",
		"key_hour_description",
		"key_web_print_address",
		"key_jai_release_code_enable_advanced",
		"key_jai_release_code_use",
		"key_jai_release_code_label",
		"key_jai_release_code_auto_create",
		"key_jai_release_code_user_edit",
		"key_jai_release_code_lang_dict_key",
		"key_jai_release_code_type",
		"key_jai_release_min_length",
		"key_jai_release_max_length",
		"key_jai_computer_name_use",
		"key_jai_computer_name_label",
		"key_jai_computer_name_secure",
		"key_jai_computer_name_lang_dict_key",
		"key_jai_network_login_use",
		"key_jai_network_login_label",
		"key_jai_network_login_secure",
		"key_jai_network_login_lang_dict_key",
		"key_jai_email_address_use",
		"key_jai_email_address_label",
		"key_jai_email_address_secure",
		"key_jai_email_address_lang_dict_key",
		"key_jai_client_uid_use",
		"key_jai_client_uid_label",
		"key_jai_client_uid_secure",
		"key_jai_client_uid_lang_dict_key",
		"key_jai_session_meta_data_use",
		"key_jai_session_meta_data_label",
		"key_jai_session_meta_data_secure",
		"key_jai_session_meta_data_lang_dict_key",
        "key_print_job_release_api",
        "key_print_job_release_page",
        "key_abstract_location"
	};
	
	/**
	 * hashCode and equals use this so that a missing printer id is treated as "".
	 */
	public static String nullToEmpty(String nullable){
		return (nullable==null ? "" : nullable);
	}	
	
	/**
	 * The printer attributes, keyed by the entries of {@link #keys}.
	 */
	public transient HashMap<String, String> attributes;
	
	public final transient Organization organization;
	public final transient PrinterAddress address;
	public final transient List<EmailAlias> emailAliases;	
	public final transient List<PrinterMedia> mediaList;
	
	/**
	 * value must not be null. Each key is stored even when absent from value, mapped to null in
	 * that case; entries in value under other names are dropped.
	 */
	public PONPrinter(HashMap<String, String> value, Organization organization, PrinterAddress address, Vector<EmailAlias> emailAliases, ArrayList<PrinterMedia> mediaList) {
		this.organization = organization;
		this.address = address;
		this.emailAliases = emailAliases;
		this.mediaList = mediaList;
		this.attributes = new HashMap<>();

		for (int i=0;i<keys.length;++i) {
			this.attributes.put(keys[i], value.get(keys[i]));
		}
	}
	
	@Override
	public int hashCode() {
		String id = nullToEmpty(attributes.get("key_printer_id"));
		int h = 0;
		for (int i=0;i<id.length();++i) {
			// Each character is upper-cased and then lower-cased, so ids differing only in case
			// hash alike, matching the case-insensitive equals. For example, "Ab" and "aB" both
			// give 31*97 + 98 = 3105.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
		}
		return h;
	}
	
	@Override
	public boolean equals(Object that) {
		// Two printers whose ids are both missing or empty compare as equal.
		if (that instanceof PONPrinter)
			return nullToEmpty(this.attributes.get("key_printer_id")).equalsIgnoreCase(
					nullToEmpty(((PONPrinter)that).attributes.get("key_printer_id")));
		return false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads back attributes in keys order, then media list,
		// organization, e-mail aliases and address; the two methods must stay in step.
		for (int i=0;i<keys.length;++i) {
			dest.writeString(attributes.get(keys[i]));
		}
		
		dest.writeList(mediaList);
		dest.writeValue(organization);
		dest.writeList(emailAliases);
		dest.writeValue(address);
	}
	
	@SuppressWarnings({ "unchecked" })
	public PONPrinter(Parcel in) {
		this.attributes = new HashMap<>();

		for (int i=0;i<keys.length;++i) {
			this.attributes.put(keys[i], in.readString());
		}
		
		ArrayList<PrinterMedia> mediaList = new ArrayList<>();
		in.readList(mediaList, PrinterMedia.class.getClassLoader());
		this.mediaList = mediaList;
		// Returns null when a null organization was written; the same holds for address.
		this.organization = (Organization) in.readValue(Organization.class.getClassLoader());
		ArrayList<EmailAlias> emailAliases = new ArrayList<>();
		in.readList(emailAliases, EmailAlias.class.getClassLoader());
		this.emailAliases = emailAliases;
		this.address = (PrinterAddress) in.readValue(PrinterAddress.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<PONPrinter> CREATOR = new Parcelable.Creator<PONPrinter>()
	{
		public PONPrinter createFromParcel(Parcel in) {
			return new PONPrinter(in);
		}

		public PONPrinter[] newArray(int size) {
			return new PONPrinter[size];
		}
	};	
	
	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so these
	 * give false; "0" and negatives also give false, while "12" gives true.
	 */
	private static boolean isPositiveNumber(String numStr) {
		int value;
		try {
			value = Integer.parseInt(numStr);
		} catch (NumberFormatException e) {
			return false;
		}
		return value > 0;
	}

	/**
	 * A failed parse leaves 0, so "abc", null and "0" all return 0.
	 */
	public static int parseIntOrZero(String numStr) {
		int retVal = 0;
		try {
			retVal = Integer.parseInt(numStr);
		} catch (NumberFormatException e) {
		}
		return retVal;
	}
	
	public static boolean isPositiveInteger(String numStr) {
		return isPositiveNumber(numStr);
	}
}

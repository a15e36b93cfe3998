/*
 * Android's SQLiteOpenHelper calls onCreate when the database file has no schema yet, and
 * onUpgrade or onDowngrade when the stored version differs from the one a constructor requested.
 * The upgrade branches build on each other. The lower the old version, the more steps run, reusing
 * recreatePrintJobPrinters, migratePrintServices and addServiceExtColumns in a fixed order, and
 * later steps tolerate what earlier ones already built. Nearly every statement sits in its own try
 * block that only prints the SQLException, so one failing step does not stop the rest.
 * addServiceExtColumns reads the app's SharedPreferences through the Context kept by the
 * constructors.
 */
package app.printer;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sollavik.mobile.library.v4.object.account.PONAccount;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the "sollavik3" database and owns its schema. onCreate builds every table at version 48,
 * onUpgrade carries known older versions forward, and any other version change drops all tables
 * and rebuilds them empty.
 */
public class SollaVikDatabase extends SQLiteOpenHelper
{
 
	/**
	 * Every onUpgrade branch tests for newVersion 48, so raising this value without adding
	 * matching branches sends every existing install down the drop-and-rebuild path.
	 */
	private static final int DATABASE_VERSION = 48; 
	private static final String DATABASE_NAME = "sollavik3"; 
		
	/**
	 * The column strings below are the names already stored in installed databases. The ALTER,
	 * rename and copy steps refer to them by value, so changing a string here breaks the migration
	 * of existing data.
	 */
	private static final String ACCOUNTS_TABLE = "accounts";
	private static final String ACCOUNTS_COLUMN_ID = "_id";
	private static final String ACCOUNTS_COLUMN_NAME = "name";
	private static final String ACCOUNTS_COLUMN_PASSWORD = "password";
	private static final String ACCOUNTS_COLUMN_EMAIL = "email";
	private static final String ACCOUNTS_COLUMN_LOGIN_NAME = "login_name";
	private static final String ACCOUNTS_COLUMN_TYPE = "type";
	/**
	 * Public projection of the accounts table in create-statement order, starting with the _id
	 * primary key.
	 */
	public static final String[] ACCOUNT_COLUMNS = {ACCOUNTS_COLUMN_ID, ACCOUNTS_COLUMN_NAME, ACCOUNTS_COLUMN_PASSWORD, ACCOUNTS_COLUMN_EMAIL, ACCOUNTS_COLUMN_LOGIN_NAME, ACCOUNTS_COLUMN_TYPE};
	
	/**
	 * saved_printers and selected_printer share these five column names and get identical create
	 * statements in onCreate apart from the table name.
	 */
	private static final String SAVED_PRINTERS_TABLE = "saved_printers";
	private static final String SAVED_PRINTERS_COLUMN_ID = "_id";
	private static final String SAVED_PRINTERS_COLUMN_PRINTER_ID = "printer_id";
	private static final String SAVED_PRINTERS_COLUMN_PRINTER_TEXT = "printer_text";
	private static final String SAVED_PRINTERS_COLUMN_SERVER_NAME = "service_name";
	private static final String SAVED_PRINTERS_COLUMN_URL = "service_url";
	/**
	 * Public projection in the same order as the saved_printers create statement.
	 */
	public static final String[] PRINTER_COLUMNS = {SAVED_PRINTERS_COLUMN_ID, SAVED_PRINTERS_COLUMN_PRINTER_ID, SAVED_PRINTERS_COLUMN_PRINTER_TEXT, SAVED_PRINTERS_COLUMN_SERVER_NAME, SAVED_PRINTERS_COLUMN_URL};
	
	/**
	 * selected_printer reuses the saved printer columns, while parent_printers and
	 * printjob_printers are built from the CACHED_PRINTER constants, whose five strings are the
	 * same. All four tables therefore end up with one layout.
	 */
	private static final String SELECTED_PRINTERS_TABLE = "selected_printer";
	private static final String PARENT_PRINTERS_TABLE = "parent_printers";
	private static final String PRINTJOB_PRINTERS_TABLE = "printjob_printers";
	
	/**
	 * Besides _id, rows in print_jobs need non-null document path, printer id, printer org name,
	 * service uri, print time and status. key_user_acknowledge is the only other integer column,
	 * and every remaining one is text.
	 */
	private static final String PRINTJOBS_TABLE = "print_jobs";
	private static final String PRINTJOBS_COLUMN_ID = "_id";
	private static final String KEY_PRINTJOBS_COLUMN_REFERENCE_ID = "key_reference_id";
	private static final String KEY_PRINTJOBS_COLUMN_DOCUMENT_PATH = "key_document_path";
	private static final String KEY_PRINTJOBS_COLUMN_PRINTER_ID = "key_printer_id";
	private static final String KEY_PRINTJOBS_COLUMN_PRINTER_ORG = "key_printer_org_name";
	private static final String KEY_PRINTJOBS_COLUMN_LOCATION_NAME = "key_printer_location_name";
	private static final String KEY_PRINTJOBS_COLUMN_USER_EMAIL = "key_user_email";
	private static final String KEY_PRINTJOBS_COLUMN_SERVICE_URI = "key_service_uri";
	private static final String KEY_PRINTJOBS_COLUMN_AUTHENTICATION_URL = "key_authentication_url";
	private static final String KEY_PRINTJOBS_COLUMN_AUTHENTICATION_REQUIRED = "key_authentication_required";
	private static final String KEY_PRINTJOBS_COLUMN_JOB_TITLE = "key_job_title";
	private static final String KEY_PRINTJOBS_COLUMN_JOB_SOURCE = "key_job_source";
	private static final String KEY_PRINTJOBS_COLUMN_EMAIL_SUBJECT = "key_email_subject";
	private static final String KEY_PRINTJOBS_COLUMN_EMAIL_FROM = "key_email_from";
	private static final String KEY_PRINTJOBS_COLUMN_WEB_TITLE = "key_web_title";
	private static final String KEY_PRINTJOBS_COLUMN_WEB_URL = "key_web_url";
	private static final String KEY_PRINTJOBS_COLUMN_DOC_NAME = "key_doc_name";
	private static final String KEY_PRINTJOBS_COLUMN_DOC_PAGES = "key_doc_pages";
	private static final String KEY_PRINTJOBS_COLUMN_PRINT_TIME = "key_print_time";
	private static final String KEY_PRINTJOBS_COLUMN_USER_MESSAGE = "key_usesr_message";
	private static final String KEY_PRINTJOBS_COLUMN_JOB_STATE = "key_job_state";
	private static final String KEY_PRINTJOBS_COLUMN_RETURN_CODE = "key_return_code";
	private static final String KEY_PRINTJOBS_COLUMN_DOCUMENT_SNAPSHOT = "key_document_snapshot";
	private static final String KEY_PRINTJOBS_COLUMN_RELEASE_CODE = "key_release_code";
	private static final String KEY_PRINTJOBS_COLUMN_RELEASE_USED = "key_job_release_use";
	private static final String KEY_PRINTJOBS_COLUMN_RELEASE_MODE = "key_job_release_mode";
	private static final String KEY_PRINTJOBS_COLUMN_REMOTE_RELEASE_URI = "key_remote_release_uri";
	private static final String KEY_PRINTJOBS_COLUMN_STATUS = "key_status";
	private static final String KEY_PRINTJOBS_COLUMN_USER_ACKNOWLEDGE = "key_user_acknowledge";
	private static final String KEY_PRINTJOBS_COLUMN_NETWORK_TYPE = "key_network";
	private static final String KEY_PRINTJOBS_COLUMN_GEOMETRY_INFO = "key_geometry_info";

	/**
	 * Here printer_id, printer_text, service_url and cached_time are all required, and printer_id
	 * is also unique, so each insert must set a cached_time.
	 */
	private static final String CACHED_QR_CODES_TABLE = "cached_qr_code_printers";
	
	/**
	 * Its create statement in onCreate borrows ACCOUNTS_COLUMN_ID for the "_id" key and spells its
	 * other four columns inline.
	 */
	private static final String SPOTTED_LOCATIONS_TABLE = "user_locations";
	
	/**
	 * Besides the ten named columns, print_services carries int_ext_1, int_ext_2, str_ext_1 and
	 * str_ext_2, spelled inline in onCreate, migratePrintServices and addServiceExtColumns. All
	 * three places must agree on those names.
	 */
	private static final String PRINT_SERVICES_TABLE = "print_services";
	private static final String PRINT_SERVICES_COLUMN_NAME = "name";
	private static final String PRINT_SERVICES_COLUMN_URL = "url";
	private static final String PRINT_SERVICES_COLUMN_HOST = "host";
	private static final String PRINT_SERVICES_COLUMN_PATH = "path";
	private static final String PRINT_SERVICES_COLUMN_TYPE = "type";
	/**
	 * A plain integer column, separate from the "_id" primary key that onCreate gives this table.
	 */
	private static final String PRINT_SERVICES_COLUMN_ID = "id";
	private static final String PRINT_SERVICES_COLUMN_SOURCE = "source";
	private static final String PRINT_SERVICES_COLUMN_ENABLED = "is_enabled";
	private static final String PRINT_SERVICES_COLUMN_REACHABLE = "is_reachable";
	private static final String PRINT_SERVICES_COLUMN_RATING = "rate";
	
	/**
	 * Every column of this table except printer_count is declared not null, so each insert must
	 * supply all of them.
	 */
	private static final String PRINT_SERVICE_QUERY_TABLE = "print_services_query";
	
	/**
	 * Each row pairs account_ext_id and service_ext_id, both required integers, under its own
	 * "_id" key.
	 */
	private static final String ACCOUNT_SERVICE_LINK_TABLE = "account_service_link";
	
	/**
	 * Written as the url of the row onCreate seeds. The url column is unique, so inserting this
	 * value a second time fails.
	 */
	private static final String DEFAULT_SERVICE_URL = "https://www.directory.example/DirSearch";
	/**
	 * Written as the name of the seeded row, and by migratePrintServices onto any existing row
	 * whose host is 'universal'.
	 */
	static final String DEFAULT_SERVICE_NAME = "Cloud Hosted";
	/**
	 * Kept for addServiceExtColumns, which reads SharedPreferences through it during an upgrade.
	 */
	private Context context;
	
	/**
	 * Same strings as the saved printer columns. printjob_printers, parent_printers and
	 * cached_qr_code_printers are created from these.
	 */
	private static final String CACHED_PRINTER_COLUMN_ID = "_id";
	private static final String CACHED_PRINTER_COLUMN_PRINTER_ID = "printer_id";
	private static final String CACHED_PRINTER_COLUMN_PRINTER_TEXT = "printer_text";
	private static final String CACHED_PRINTER_COLUMN_SERVER_NAME = "service_name";
	private static final String CACHED_PRINTER_COLUMN_URL = "service_url";
	/**
	 * Only cached_qr_code_printers has this column.
	 */
	private static final String CACHED_PRINTER_COLUMN_CACHED_TIME = "cached_time";
	
	private static final String PRINT_SERVICE_QUERY_COLUMN_ID = "_id";
	private static final String PRINT_SERVICE_QUERY_COLUMN_TIME = "time";
	private static final String PRINT_SERVICE_QUERY_COLUMN_TARGET = "target";
	private static final String PRINT_SERVICE_QUERY_COLUMN_PRINTER_COUNT = "printer_count";
	private static final String PRINT_SERVICE_QUERY_COLUMN_CONNECTED = "connected";
	private static final String PRINT_SERVICE_QUERY_COLUMN_CONNECTION_TIME = "connection_time";
	private static final String PRINT_SERVICE_QUERY_COLUMN_LOCATION = "location";
	private static final String PRINT_SERVICE_QUERY_COLUMN_USING_WIFI = "using_wifi";
	
	
	/**
	 * Requests version 48. When the file holds a lower version, the framework runs onUpgrade on
	 * the first getWritableDatabase or getReadableDatabase call.
	 */
	public SollaVikDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	/**
	 * Requests version 47 regardless of the byte argument. No onUpgrade branch targets 47, so an
	 * older file opened this way is dropped and rebuilt. A version-48 file runs onDowngrade, which
	 * also rebuilds it.
	 */
	public SollaVikDatabase(Context context, byte downversion) {
		super(context, DATABASE_NAME, null, 47);
		this.context = context;
	}

	/**
	 * Builds the full version-48 schema whatever version was requested, one table per try block,
	 * so a failing create only loses that table. It also runs at the end of the drop-and-rebuild
	 * paths of onUpgrade and onDowngrade, after every table has been dropped.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		
		//
		// create tables
		//
		try {
			// printer_id is unique and service_url is required, so saving the same printer twice,
			// or saving one without a url, fails at insert time.
			String CREATE_TABLE = "create table " + SAVED_PRINTERS_TABLE + " (" + SAVED_PRINTERS_COLUMN_ID + " INTEGER PRIMARY KEY, " + SAVED_PRINTERS_COLUMN_PRINTER_ID + " text unique, " + SAVED_PRINTERS_COLUMN_PRINTER_TEXT + " text, " + SAVED_PRINTERS_COLUMN_SERVER_NAME + " text, " + SAVED_PRINTERS_COLUMN_URL  + " text not null);";
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {e.printStackTrace();}		
		
		try {
			// key_job_title and key_document_snapshot, which the upgrade branches add with ALTER,
			// are declared here directly, so a fresh table has the same columns as an upgraded
			// one.
			String CREATE_TABLE = "create table " + PRINTJOBS_TABLE + " (" + PRINTJOBS_COLUMN_ID + " INTEGER PRIMARY KEY, " +
					KEY_PRINTJOBS_COLUMN_REFERENCE_ID + " text, " + KEY_PRINTJOBS_COLUMN_DOCUMENT_PATH + " text not null, " + KEY_PRINTJOBS_COLUMN_PRINTER_ID + " text not null, " +
					KEY_PRINTJOBS_COLUMN_PRINTER_ORG + " text not null, " + KEY_PRINTJOBS_COLUMN_LOCATION_NAME + " text, " + KEY_PRINTJOBS_COLUMN_USER_EMAIL + " text, " +
					KEY_PRINTJOBS_COLUMN_SERVICE_URI + " text not null, " + KEY_PRINTJOBS_COLUMN_AUTHENTICATION_URL + " text, " + KEY_PRINTJOBS_COLUMN_AUTHENTICATION_REQUIRED + " text, " + 
					KEY_PRINTJOBS_COLUMN_JOB_TITLE + " text, " + KEY_PRINTJOBS_COLUMN_JOB_SOURCE + " text, " + KEY_PRINTJOBS_COLUMN_EMAIL_SUBJECT + " text, " + KEY_PRINTJOBS_COLUMN_EMAIL_FROM + " text, " +
					KEY_PRINTJOBS_COLUMN_WEB_TITLE + " text, " + KEY_PRINTJOBS_COLUMN_WEB_URL + " text, " + KEY_PRINTJOBS_COLUMN_DOC_NAME + " text, " + KEY_PRINTJOBS_COLUMN_DOC_PAGES + " text, " +
					KEY_PRINTJOBS_COLUMN_PRINT_TIME + " text not null, " + KEY_PRINTJOBS_COLUMN_USER_MESSAGE + " text, " + KEY_PRINTJOBS_COLUMN_JOB_STATE + " text, " +
					KEY_PRINTJOBS_COLUMN_RETURN_CODE + " text, " + KEY_PRINTJOBS_COLUMN_DOCUMENT_SNAPSHOT + " text, " + KEY_PRINTJOBS_COLUMN_RELEASE_CODE + " text, " + 
					KEY_PRINTJOBS_COLUMN_RELEASE_USED + " text, " + KEY_PRINTJOBS_COLUMN_RELEASE_MODE + " text, " + KEY_PRINTJOBS_COLUMN_REMOTE_RELEASE_URI + " text, " + 
					KEY_PRINTJOBS_COLUMN_STATUS + " text not null, " + KEY_PRINTJOBS_COLUMN_USER_ACKNOWLEDGE + " integer, " + KEY_PRINTJOBS_COLUMN_NETWORK_TYPE + " text, " + KEY_PRINTJOBS_COLUMN_GEOMETRY_INFO + " text " + 
					 ");";
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {e.printStackTrace();}
		
		try {
			// Same layout as parent_printers and as the table recreatePrintJobPrinters builds. All
			// three create statements must change together.
			String CREATE_TABLE = "create table " + PRINTJOB_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
			CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {e.printStackTrace();}

		try {
			String CREATE_TABLE = "create table " + CACHED_QR_CODES_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text not null unique, " + 
			CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text not null, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null, " + CACHED_PRINTER_COLUMN_CACHED_TIME + " text not null);"; 
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {e.printStackTrace();}
		
		try {
			// Three text columns are required, while access_count may be null.
			String QUERY_CREATE = "create table " + SPOTTED_LOCATIONS_TABLE + " (" + ACCOUNTS_COLUMN_ID + " INTEGER PRIMARY KEY, " + "access_count integer, spot_radius text not null, search_radius text not null, spot_location text not null);"; 
			db.execSQL(QUERY_CREATE);
		} catch (SQLException e) {e.printStackTrace();}
		
		try {
			// This column list must match the one migratePrintServices uses to rebuild the table,
			// so fresh and upgraded databases end with the same columns. The url is the unique key
			// among rows.
			String PRINT_SERVICES_CREATE = "create table " + PRINT_SERVICES_TABLE + " (" + ACCOUNTS_COLUMN_ID + " INTEGER PRIMARY KEY, " + PRINT_SERVICES_COLUMN_NAME + " text, " + 
			PRINT_SERVICES_COLUMN_URL + " text not null unique, " + PRINT_SERVICES_COLUMN_HOST + " text, " + PRINT_SERVICES_COLUMN_PATH + " text, " + 
			PRINT_SERVICES_COLUMN_TYPE + " integer, " + PRINT_SERVICES_COLUMN_ID + " integer, " + PRINT_SERVICES_COLUMN_SOURCE + " integer, " +
			PRINT_SERVICES_COLUMN_ENABLED + " integer, " + PRINT_SERVICES_COLUMN_REACHABLE + " integer, " + PRINT_SERVICES_COLUMN_RATING + " integer, " +
			"int_ext_1" + " integer, " + "int_ext_2" + " integer, " +
			"str_ext_1" + " text, " + "str_ext_2" + " text )"; 
			db.execSQL(PRINT_SERVICES_CREATE);
		} catch (SQLException e) {e.printStackTrace();}
		
		try {
			String PRINT_SERVICE_QUERY_CREATE = "create table " + PRINT_SERVICE_QUERY_TABLE + " (" + PRINT_SERVICE_QUERY_COLUMN_ID + " INTEGER PRIMARY KEY, " + PRINT_SERVICE_QUERY_COLUMN_TIME + " text not null, " + 
			PRINT_SERVICE_QUERY_COLUMN_TARGET + " text not null, " + PRINT_SERVICE_QUERY_COLUMN_PRINTER_COUNT + " integer, " + PRINT_SERVICE_QUERY_COLUMN_CONNECTED + " text not null, " + 
			PRINT_SERVICE_QUERY_COLUMN_CONNECTION_TIME + " text not null, " + PRINT_SERVICE_QUERY_COLUMN_LOCATION + " text not null, " + PRINT_SERVICE_QUERY_COLUMN_USING_WIFI + " text not null) "; 
			db.execSQL(PRINT_SERVICE_QUERY_CREATE);
		} catch (SQLException e) {e.printStackTrace();}
		
		try {
			// Every column but type is required.
			String ACCOUNTS_CREATE = "create table " + ACCOUNTS_TABLE + " (" + ACCOUNTS_COLUMN_ID + " INTEGER PRIMARY KEY, " + ACCOUNTS_COLUMN_NAME + " text not null, " + ACCOUNTS_COLUMN_PASSWORD + " text not null, " + 
			ACCOUNTS_COLUMN_EMAIL + " text not null, " + ACCOUNTS_COLUMN_LOGIN_NAME + " text not null, " + ACCOUNTS_COLUMN_TYPE + " text)"; 
			db.execSQL(ACCOUNTS_CREATE);
		} catch (SQLException e) {e.printStackTrace();}
		
		try {
			String ACCOUNT_SERVICE_LINK_CREATE = "create table " + ACCOUNT_SERVICE_LINK_TABLE + " (" + ACCOUNTS_COLUMN_ID + " INTEGER PRIMARY KEY, " + "account_ext_id" + " integer not null, " + "service_ext_id" + " integer not null ) ";
			db.execSQL(ACCOUNT_SERVICE_LINK_CREATE);
		} catch (SQLException e) {e.printStackTrace();}
		
		try {
			// Seeds one row into print_services, so this block has to run after print_services is
			// created above. If that create failed, this insert fails and is only logged. The row
			// gets host 'universal', which migratePrintServices later keys on, path 'no delete',
			// is_enabled and is_reachable set to 1, zeros for the other integers and empty strings
			// for both str_ext columns.
			String ACCOUNT_SERVICE_LINK_CREATE = "insert into " + PRINT_SERVICES_TABLE + " (" + PRINT_SERVICES_COLUMN_NAME + " , " + PRINT_SERVICES_COLUMN_URL + " , " + PRINT_SERVICES_COLUMN_HOST + " , " + PRINT_SERVICES_COLUMN_PATH + 
					" , " + PRINT_SERVICES_COLUMN_TYPE + " , " + PRINT_SERVICES_COLUMN_ID + " , " + PRINT_SERVICES_COLUMN_SOURCE + 
					" , " + PRINT_SERVICES_COLUMN_ENABLED + " , " + PRINT_SERVICES_COLUMN_REACHABLE + " , " + PRINT_SERVICES_COLUMN_RATING + 
					" , " + "int_ext_1" + " , " + "int_ext_2" + 
					" , " + "str_ext_1" + " , " + "str_ext_2" + " ) " + 
			" values ('" + DEFAULT_SERVICE_NAME + "' , '" + DEFAULT_SERVICE_URL + "' , 'universal' , 'no delete' , 0 , 0 , 0 , 1 , 1 , 0 , 0 , 0 , '' , '');";

			db.execSQL(ACCOUNT_SERVICE_LINK_CREATE);
		} catch (SQLException e) {e.printStackTrace();}
		
		try {
			// Same statement as saved_printers apart from the table name.
			String CREATE_TABLE = "create table " + SELECTED_PRINTERS_TABLE + " (" + SAVED_PRINTERS_COLUMN_ID + " INTEGER PRIMARY KEY, " + SAVED_PRINTERS_COLUMN_PRINTER_ID + " text unique, " + SAVED_PRINTERS_COLUMN_PRINTER_TEXT + " text, " + SAVED_PRINTERS_COLUMN_SERVER_NAME + " text, " + SAVED_PRINTERS_COLUMN_URL  + " text not null);";
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {e.printStackTrace();}
		
		try {
			// The upgrade branches from 40 through 47 each create this table with their own copy
			// of this statement, so a layout change must be repeated in each of them.
			String CREATE_TABLE = "create table " + PARENT_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
			CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {e.printStackTrace();}
		
	}

	/**
	 * Each branch tests a different oldVersion against 48, so at most one matches, clears isFresh
	 * and keeps the existing rows. Lower versions repeat the steps of higher ones and add their
	 * own. For example, old 44 adds the snapshot column, the ext columns and parent_printers,
	 * while old 47 only adds parent_printers.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Stays true when no branch matches, for example old 39 to 48 or any upgrade to 47. That
		// triggers the drop-and-rebuild at the end.
		boolean isFresh = true;
		
		// Versions 46 and 47 differ from 48 only by the parent_printers table, so both branches
		// create just that.
		if (48 == newVersion && 47 == oldVersion) {
			isFresh = false;
			
			// don't drop anything, just add and manage parent list
			try {
				String CREATE_TABLE = "create table " + PARENT_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
				CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e) {e.printStackTrace();}
			
		}
		
		if (48 == newVersion && 46 == oldVersion) {
			isFresh = false;
			
			// don't drop anything, just add and manage parent list
			try {
				String CREATE_TABLE = "create table " + PARENT_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
				CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e) {e.printStackTrace();}
			
		}
		
		// From 45, print_services also needs the four ext columns. addServiceExtColumns adds them
		// and then resets which services are enabled.
		if (48 == newVersion && 45 == oldVersion) {
			isFresh = false;
			
			// don't drop anything, just add service records
			addServiceExtColumns(db);
			
			// don't drop anything, just add and manage parent list
			try {
				String CREATE_TABLE = "create table " + PARENT_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
				CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e) {e.printStackTrace();}
			
		}
		
		// Version 44 additionally lacks key_document_snapshot. The ' ' default fills existing job
		// rows with a space instead of NULL.
		if (48 == newVersion && 44 == oldVersion) {
			isFresh = false;
			
			// don't drop anything, just add service records
	    	try {
	    		db.execSQL("alter table " + PRINTJOBS_TABLE + " ADD COLUMN " + KEY_PRINTJOBS_COLUMN_DOCUMENT_SNAPSHOT + " text default ' '");
	    	} catch (SQLException e) {e.printStackTrace();}
			
			addServiceExtColumns(db);
			
			// don't drop anything, just add and manage parent list
			try {
				String CREATE_TABLE = "create table " + PARENT_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
				CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e) {e.printStackTrace();}
			
		}
		

		// Version 43 also lacks key_job_title. Each ALTER has its own try, so a column that
		// already exists does not stop the other.
		if ( (48 == newVersion) && (43 == oldVersion) )
		{
			isFresh = false;
			
			// don't drop anything, just add service records
	    	try {
	    		db.execSQL("alter table " + PRINTJOBS_TABLE + " ADD COLUMN " + KEY_PRINTJOBS_COLUMN_JOB_TITLE + " text default ' '");
	    	} catch (SQLException e) {e.printStackTrace();}
	    	try {
	    		db.execSQL("alter table " + PRINTJOBS_TABLE + " ADD COLUMN " + KEY_PRINTJOBS_COLUMN_DOCUMENT_SNAPSHOT + " text default ' '");
	    	} catch (SQLException e) {e.printStackTrace();}
			
			addServiceExtColumns(db);
			
			// don't drop anything, just add and manage parent list
			try {
				String CREATE_TABLE = "create table " + PARENT_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
				CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e) {e.printStackTrace();}
			
		}
		
		// From 42, print_services is rebuilt first by migratePrintServices, which already gives it
		// the ext columns. The ALTERs inside addServiceExtColumns then fail and are logged, while
		// its enabled reset still runs.
		if ( (48 == newVersion) && (42 == oldVersion) )
		{
			isFresh = false;
			
			// move old data on upgrade
			migratePrintServices(db);
			
			// don't drop anything, just add service records
	    	try {
	    		db.execSQL("alter table " + PRINTJOBS_TABLE + " ADD COLUMN " + KEY_PRINTJOBS_COLUMN_JOB_TITLE + " text default ' '");
	    	} catch (SQLException e) {e.printStackTrace();}
	    	try {
	    		db.execSQL("alter table " + PRINTJOBS_TABLE + " ADD COLUMN " + KEY_PRINTJOBS_COLUMN_DOCUMENT_SNAPSHOT + " text default ' '");
	    	} catch (SQLException e) {e.printStackTrace();}
			
			addServiceExtColumns(db);
			
			// don't drop anything, just add and manage parent list
			try {
				String CREATE_TABLE = "create table " + PARENT_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
				CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e) {e.printStackTrace();}
			
		}
		

		// Version 41 still has the four cached_* printer tables. recreatePrintJobPrinters must run
		// before migratePrintServices so that printjob_printers exists when the migration alters
		// it.
		if ( (48 == newVersion) && (41 == oldVersion) )
		{
			isFresh = false;
			
			// drop old data on upgrade
			recreatePrintJobPrinters(db);
			
			// move old data on upgrade
			migratePrintServices(db);
			
			// don't drop anything, just add service records
	    	try {
	    		db.execSQL("alter table " + PRINTJOBS_TABLE + " ADD COLUMN " + KEY_PRINTJOBS_COLUMN_JOB_TITLE + " text default ' '");
	    	} catch (SQLException e) {e.printStackTrace();}
	    	try {
	    		db.execSQL("alter table " + PRINTJOBS_TABLE + " ADD COLUMN " + KEY_PRINTJOBS_COLUMN_DOCUMENT_SNAPSHOT + " text default ' '");
	    	} catch (SQLException e) {e.printStackTrace();}
			
			addServiceExtColumns(db);
			
			// don't drop anything, just add and manage parent list
			try {
				String CREATE_TABLE = "create table " + PARENT_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
				CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e) {e.printStackTrace();}
			
		}
		

		// For version 40, each account row's name and password columns are rewritten with
		// encrypted values first. The same steps as the 41 branch then follow in the same order.
		if ( (48 == newVersion) && (40 == oldVersion) )
		{
			isFresh = false;
			
			//
			// insecure -> secure upgrade:  encode user credentials
			//
			ScanDecoderStub legacyDecoderStub = new ScanDecoderStub();
			// The full-table cursor goes to readAccounts, whose returned list drives the per-row
			// update below.
			Cursor legacyCursor = db.query(ACCOUNTS_TABLE, null, null, null, null, null, null);
			ArrayList<PONAccount> legacyResults = legacyDecoderStub.readAccounts(legacyCursor, null, false);
			
			// If the list is empty, no account row is touched and the upgrade goes straight on to
			// the shared steps.
			for (PONAccount result : legacyResults) {
				String encodedUser;
				String encodedPass;
				
				// Two fields per account are AES-encrypted with a key from CryptoHelper.deriveKey
				// and turned into strings by CryptoHelper.encode. Any exception, including one
				// from a null field, skips to the next account and leaves that row unchanged.
				try {
					String literalUser = result.userName;
					byte[] keyBytes = CryptoHelper.deriveKey("CRYPTO_KEY_PLACEHOLDER".getBytes());
					byte[] plaintext = literalUser.getBytes();
					SecretKeySpec sks = new SecretKeySpec(keyBytes, "AES");
					Cipher cipher = Cipher.getInstance("AES");
					cipher.init(Cipher.ENCRYPT_MODE, sks);
					byte[] encrypted = cipher.doFinal(plaintext);
					encodedUser = CryptoHelper.encode(encrypted);
					
					String literalPass = result.domain;
					keyBytes = CryptoHelper.deriveKey("CRYPTO_KEY_PLACEHOLDER".getBytes());
					plaintext = literalPass.getBytes();
					sks = new SecretKeySpec(keyBytes, "AES");
					cipher = Cipher.getInstance("AES");
					cipher.init(Cipher.ENCRYPT_MODE, sks);
					encrypted = cipher.doFinal(plaintext);
					encodedPass = CryptoHelper.encode(encrypted);
					
				} catch (Exception e) {continue;}
				
				// Only name and password receive encrypted values. The other three columns are
				// rewritten with the PONAccount fields shown.
				ContentValues values = new ContentValues();
				values.put("name", encodedUser);
				values.put("password", encodedPass);
				values.put("login_name", result.serverUri);
				values.put("email", result.organization);
				values.put("type", result.password);
				
				// Matches on the _id primary key, so each update changes at most one row.
				String whereClause = ACCOUNTS_COLUMN_ID + " = ? ";
				String[] whereArgs = new String[1];
				whereArgs[0] = String.valueOf(result.accountId);
				if(db != null) db.update(ACCOUNTS_TABLE, values, whereClause, whereArgs);
			}
			
			
			// drop old data on upgrade
			recreatePrintJobPrinters(db);
			
			// move old data on upgrade
			migratePrintServices(db);
			
			// don't drop anything, just add service records
	    	try {
	    		db.execSQL("alter table " + PRINTJOBS_TABLE + " ADD COLUMN " + KEY_PRINTJOBS_COLUMN_JOB_TITLE + " text default ' '");
	    	} catch (SQLException e) {e.printStackTrace();}
	    	try {
	    		db.execSQL("alter table " + PRINTJOBS_TABLE + " ADD COLUMN " + KEY_PRINTJOBS_COLUMN_DOCUMENT_SNAPSHOT + " text default ' '");
	    	} catch (SQLException e) {e.printStackTrace();}
			
			addServiceExtColumns(db);
			
			// don't drop anything, just add and manage parent list
			try {
				String CREATE_TABLE = "create table " + PARENT_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
				CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
				db.execSQL(CREATE_TABLE);
			} catch (SQLException e) {e.printStackTrace();}
			
		}
		

		// Clearing isFresh here keeps a call with equal versions from dropping the data.
		if ( (48 == newVersion) && (48 == oldVersion) )
		{
			isFresh = false;
		}
		
		// Drops every table onCreate builds, plus the four cached_* tables that
		// recreatePrintJobPrinters also removes. onCreate then rebuilds an empty schema holding
		// only the seeded service row. These drops are outside any try, so a failure reaches the
		// caller.
		if(isFresh) {
			db.execSQL("DROP TABLE IF EXISTS " + ACCOUNTS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SPOTTED_LOCATIONS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SAVED_PRINTERS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SELECTED_PRINTERS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PRINTJOB_PRINTERS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + "cached_network_printers");
			db.execSQL("DROP TABLE IF EXISTS " + "cached_nearby_printers");
			db.execSQL("DROP TABLE IF EXISTS " + "cached_search_printers");
			db.execSQL("DROP TABLE IF EXISTS " + "cached_enterprise_printers");
			db.execSQL("DROP TABLE IF EXISTS " + CACHED_QR_CODES_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PRINTJOBS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PRINT_SERVICE_QUERY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PRINT_SERVICES_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + ACCOUNT_SERVICE_LINK_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PARENT_PRINTERS_TABLE);
			onCreate(db);
		}	
	}
	
	/**
	 * Replaces the framework default, which throws on any downgrade. Only 47 to 46 keeps the data.
	 * Any other downgrade, for example 48 to 47, drops everything and rebuilds the version-48
	 * schema through onCreate.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		boolean isFresh = true;
		
		if ( (47 == oldVersion) && (46 == newVersion) )
		{
			isFresh = false;
		}
		
		// Same list as the drop in onUpgrade. A table added to onCreate must be added to both
		// lists, or it survives the rebuild and makes its create statement fail.
		if (isFresh) {
			db.execSQL("DROP TABLE IF EXISTS " + ACCOUNTS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SPOTTED_LOCATIONS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SAVED_PRINTERS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SELECTED_PRINTERS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PRINTJOB_PRINTERS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + "cached_network_printers");
			db.execSQL("DROP TABLE IF EXISTS " + "cached_nearby_printers");
			db.execSQL("DROP TABLE IF EXISTS " + "cached_search_printers");
			db.execSQL("DROP TABLE IF EXISTS " + "cached_enterprise_printers");
			db.execSQL("DROP TABLE IF EXISTS " + CACHED_QR_CODES_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PRINTJOBS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PRINT_SERVICE_QUERY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PRINT_SERVICES_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + ACCOUNT_SERVICE_LINK_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PARENT_PRINTERS_TABLE);
			onCreate(db);
		}
		
	}
	
	/**
	 * Creates printjob_printers and drops the four cached_* tables. If printjob_printers already
	 * exists, the create fails and is logged, leaving that table and its rows in place. The drops
	 * always run, and being outside any try, they pass a failure up to the caller.
	 */
	private static void recreatePrintJobPrinters(SQLiteDatabase db)
	{
		/* create the new table */
		try {
			String CREATE_TABLE = "create table " + PRINTJOB_PRINTERS_TABLE + " (" + CACHED_PRINTER_COLUMN_ID + " INTEGER PRIMARY KEY, " + CACHED_PRINTER_COLUMN_PRINTER_ID + " text unique, " + 
			CACHED_PRINTER_COLUMN_PRINTER_TEXT + " text, " + CACHED_PRINTER_COLUMN_SERVER_NAME + " text, " + CACHED_PRINTER_COLUMN_URL + " text not null);"; 
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {e.printStackTrace();}
		
		/* remove the four old cached printer tables */
		db.execSQL("DROP TABLE IF EXISTS cached_network_printers");
		db.execSQL("DROP TABLE IF EXISTS cached_nearby_printers");
		db.execSQL("DROP TABLE IF EXISTS cached_search_printers");
		db.execSQL("DROP TABLE IF EXISTS cached_enterprise_printers");
	}
	
	/**
	 * Everything shares one try block, but for the printjob_printers columns: the table that
	 * recreatePrintJobPrinters made has them already, and that ALTER's failure is passed over.
	 * Any other failure skips every later step in the method.
	 */
	private static void migratePrintServices(SQLiteDatabase db)
	{
		try {
			/* add a server name and a url column to the stored printer tables */
			db.execSQL("alter table " + SAVED_PRINTERS_TABLE + " ADD COLUMN " + SAVED_PRINTERS_COLUMN_SERVER_NAME + " text default ' '");
			// SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, so
			// the url columns default to ' ', and existing rows get that value.
			db.execSQL("alter table " + SAVED_PRINTERS_TABLE + " ADD COLUMN " + SAVED_PRINTERS_COLUMN_URL + " text not null default ' '");
			db.execSQL("alter table " + SELECTED_PRINTERS_TABLE + " ADD COLUMN " + SAVED_PRINTERS_COLUMN_SERVER_NAME + " text default ' '");
			db.execSQL("alter table " + SELECTED_PRINTERS_TABLE + " ADD COLUMN " + SAVED_PRINTERS_COLUMN_URL + " text not null default ' '");
			// printjob_printers made by recreatePrintJobPrinters has these columns already
			try {
			db.execSQL("alter table " + PRINTJOB_PRINTERS_TABLE + " ADD COLUMN " + SAVED_PRINTERS_COLUMN_SERVER_NAME + " text default ' '");
			db.execSQL("alter table " + PRINTJOB_PRINTERS_TABLE + " ADD COLUMN " + SAVED_PRINTERS_COLUMN_URL + " text not null default ' '");
			} catch (SQLException e) {e.printStackTrace();}
			
			/* rename the universal service to the default service name */
			db.execSQL("update " + PRINT_SERVICES_TABLE + " SET " + PRINT_SERVICES_COLUMN_NAME + " = '" + DEFAULT_SERVICE_NAME + "' WHERE " + PRINT_SERVICES_COLUMN_HOST + " = 'universal'");
			
			/* move the table definition */
			String oldTable = PRINT_SERVICES_TABLE + "_old";
			// Renaming, recreating and refilling gives the table exactly the version-48
			// definition, including the unique url and the ext columns, whatever the old one
			// declared.
			db.execSQL("ALTER TABLE " + PRINT_SERVICES_TABLE + " RENAME TO " + oldTable +";");
			
			/* create the new table */			
			String PRINT_SERVICES_CREATE = "create table " + PRINT_SERVICES_TABLE + " (" + ACCOUNTS_COLUMN_ID + " INTEGER PRIMARY KEY, " + PRINT_SERVICES_COLUMN_NAME + " text, " + 
			PRINT_SERVICES_COLUMN_URL + " text not null unique, " + PRINT_SERVICES_COLUMN_HOST + " text, " + PRINT_SERVICES_COLUMN_PATH + " text, " + 
			PRINT_SERVICES_COLUMN_TYPE + " integer, " + PRINT_SERVICES_COLUMN_ID + " integer, " + PRINT_SERVICES_COLUMN_SOURCE + " integer, " +
			PRINT_SERVICES_COLUMN_ENABLED + " integer, " + PRINT_SERVICES_COLUMN_REACHABLE + " integer, " + PRINT_SERVICES_COLUMN_RATING + " integer, " +
			"int_ext_1" + " integer, " + "int_ext_2" + " integer, " +
			"str_ext_1" + " text, " + "str_ext_2" + " text )"; 
			db.execSQL(PRINT_SERVICES_CREATE);
			
			/* copy the old table's columns into the new table */
			String listColumns = TextUtils.join(",", listTableColumns(db, oldTable));
			// Uses the old table's column list on both sides, for example "INSERT INTO
			// print_services(_id,name,url) SELECT _id,name,url FROM print_services_old;". New
			// columns not in that list stay NULL, since the new definition gives them no default.
			// Every old column must exist in the new table and urls must be distinct, or the
			// insert fails and the DROP below is skipped.
			String query = "INSERT INTO " + PRINT_SERVICES_TABLE + "(" + listColumns + ") SELECT " + listColumns + " FROM " + oldTable + ";";
			db.execSQL(query);
			
			/* destroy the old definition */
			db.execSQL("DROP TABLE " + oldTable + ";");
			
		} catch (SQLException e) {e.printStackTrace();}
	}
	
	/**
	 * Adds the four ext columns one try at a time, so an existing column only logs an error and
	 * the others are still tried. It then disables every service and re-enables the one whose url
	 * equals the key_default_service_url preference in SollaVikSettings. If no row's url matches,
	 * every service is left disabled.
	 */
	private void addServiceExtColumns(SQLiteDatabase db)
	{
		try {
			String columnQuery = "alter table " + PRINT_SERVICES_TABLE + " ADD COLUMN " + "int_ext_1" + " integer default 0 ";
			db.execSQL(columnQuery);
		} catch (SQLException e) {e.printStackTrace();}
		try {
			String columnQuery = "alter table " + PRINT_SERVICES_TABLE + " ADD COLUMN " + "int_ext_2" + " integer default 0 ";
			db.execSQL(columnQuery);
		} catch (SQLException e) {e.printStackTrace();}
		try {
			String columnQuery = "alter table " + PRINT_SERVICES_TABLE + " ADD COLUMN " + "str_ext_1" + " text default ''";
			db.execSQL(columnQuery);
		} catch (SQLException e) {e.printStackTrace();}
		try {
			String columnQuery = "alter table " + PRINT_SERVICES_TABLE + " ADD COLUMN " + "str_ext_2" + " text default ''";
			db.execSQL(columnQuery);
		} catch (SQLException e) {e.printStackTrace();}
		
		// Runs with no where clause, so every row is set to 0 before the single re-enable below.
		ContentValues resetReturn = new ContentValues();
		resetReturn.put(PRINT_SERVICES_COLUMN_ENABLED, 0);
		try { db.update(PRINT_SERVICES_TABLE, resetReturn, null, null); }
		catch (SQLException e) {e.printStackTrace();}
		
		
		// put replaces the earlier value under the same key, so the reused ContentValues now sets
		// is_enabled to 1 and nothing else.
		resetReturn.put(PRINT_SERVICES_COLUMN_ENABLED, 1);
		String WHERE_CLAUSE = PRINT_SERVICES_COLUMN_URL + " = ? ";
		SharedPreferences settings = context.getSharedPreferences("SollaVikSettings", Context.MODE_PRIVATE);
		String defaultServiceUrl = settings.getString("key_default_service_url","");
		String[] whereArgs = {defaultServiceUrl};
		try { db.update(PRINT_SERVICES_TABLE, resetReturn, WHERE_CLAUSE, whereArgs); }
		catch (SQLException e) {e.printStackTrace();}
		
	}
	
	private static ArrayList listTableColumns(SQLiteDatabase db, String table)
	{
		ArrayList results = new ArrayList();
		String query="pragma table_info(" + table +");";
		Cursor tableQuery = db.rawQuery(query, null);
		while(tableQuery.moveToNext()) {results.add(tableQuery.getString(tableQuery.getColumnIndex("name")));}
		tableQuery.close();
		
		return results;
	}
	
}

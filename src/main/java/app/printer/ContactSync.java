/*
 * Creates, finds, replaces and deletes device contacts that stand for a printer record, through
 * the Android ContactsContract provider. Each printer becomes a raw contact whose account type is
 * account setting 0 and whose account name is "host/printer". Every lookup matches on that same
 * pair, so saving, finding and deleting all depend on building the name the same way. saveContact
 * also makes sure a contacts group named by settings 1 to 3 exists and adds the new raw contact to
 * it. Provider errors are printed and swallowed, so callers get no failure signal.
 */
package app.printer;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.sollavik.mobile.library.v4.datatype.EmailAlias;
import com.sollavik.mobile.library.v4.datatype.Organization;
import com.sollavik.mobile.library.v4.datatype.PrinterAddress;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to add and remove device contacts for a Printer.
 */

public final class ContactSync {

    /**
     * Three integer constants with the values 1, 2 and 3, exposed in an enum-like style.
     */
    public static final class Mode {

        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;

        private static final int [] VALUES = { FIRST, SECOND, THIRD };

        /**
         * Returns a copy, so a caller that changes the returned array cannot alter VALUES for
         * anyone else.
         */
        public static int[] values() {
            return VALUES.clone();
        }
        protected Mode() {}
    }

    public static void saveContact(Context context, PONPrinterRecord printerRecord) {
        // The group id is resolved first; if both lookup and creation produce nothing, the group
        // membership step at the end is skipped.
        String groupRowId = ensureGroup(context);
        if (printerRecord == null) {
            return;
        }
        final PONPrinter printer = printerRecord.printer;
        if (printer == null) {
            return;
        }
        String rawContactId = null;
        // Setup the contact details
        final ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        // The same "host/printer" string is rebuilt by the find methods, e.g. host "office" and
        // printer "lp1" give "office/lp1"; a null field becomes the text "null", and changing
        // either field makes existing contacts unfindable.
        String displayName = printerRecord.hostName + "/" + printerRecord.printerName;

        // insert raw contact details to check last inserted raw contact details from database
        ContentProviderOperation.Builder contact = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);

        // Account setting 0, or "" when the settings array is null or too short; the find methods
        // use the same value.
        String account_type = accountValue(0);
        contact.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account_type)
            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, displayName);
        // The raw contact insert must stay operation 0, because every data row below
        // back-references result 0 for its raw contact id.
        operationList.add(contact.build());

        // Takes the first alias named exactly "name" that has a non-null email; aliases with a
        // null email are skipped and the search goes on. An alias with an empty email ends the
        // search and still adds no email row.
        String primaryEmailAlias = "";
        List<EmailAlias> emailAliases = printer.emailAliases;
        if (emailAliases != null) {
            for (EmailAlias alias : emailAliases) {
                if ("name".equals(alias.name)) {
                    if (alias.email != null) {
                        primaryEmailAlias = alias.email;
                        break;
                    }
                }
            }
        }
        if (!primaryEmailAlias.isEmpty()) {
            // =====================================================
            // Put the email address in the contact
            ContentProviderOperation.Builder emailData = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            // use data (last inserted id in row) into raw_contact_id
            emailData.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
            emailData.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            emailData.withValue(ContactsContract.CommonDataKinds.Email.DATA1, primaryEmailAlias);
            emailData.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            operationList.add(emailData.build());
        }

        // =====================================================
        // Put the web address in the contact
        String webAddress = printer.attributes.get("key_web_print_address");
        if (webAddress != null && !webAddress.isEmpty()) {
            ContentProviderOperation.Builder webdata = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            // use data (last inserted id in row) into raw_contact_id
            webdata.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
            webdata.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            webdata.withValue(ContactsContract.CommonDataKinds.Website.URL, webAddress);
            webdata.withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);
            operationList.add(webdata.build());
        }

        // =====================================================
        // Put the organization address in the contact
        Organization organization = printer.organization;
        // printer.organization is read without a null check, so saveContact needs it set even when
        // no organization row will be written.
        String organizationName = organization.orgName;
        String organizationAddress = organization.address;
        // This row is added only when the name is set and the address is non-empty. The name
        // fills the company and the address fills the office location.
        if (organizationName != null && organizationAddress != null && !organizationAddress.isEmpty()) {
            ContentProviderOperation.Builder orgdata = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            // use data (last inserted id in row) into raw_contact_id
            orgdata.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
            orgdata.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            orgdata.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, organizationName);
            orgdata.withValue(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, organizationAddress);
            orgdata.withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
            operationList.add(orgdata.build());
        }

        // =====================================================
        // Put the physical address in the contact
        PrinterAddress printerAddress = printer.address;
        // The postal row is written whenever the address object exists; null fields inside it are
        // passed through as they are, and only line1 fills the street.
        if (printerAddress != null) {
            ContentProviderOperation.Builder addrdata = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
            // use data (last inserted id in row) into raw_contact_id
            addrdata.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
            addrdata.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
            addrdata.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, printerAddress.line1);
            addrdata.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, printerAddress.city);
            addrdata.withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, printerAddress.country);
            addrdata.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, printerAddress.postalCode);
            addrdata.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
            operationList.add(addrdata.build());
        }

        // =====================================================
        try {
            // All inserts go in one batch. If it throws, the exception is printed, rawContactId
            // stays null and the membership insert below is skipped.
            ContentProviderResult[] res = context.getContentResolver()
                .applyBatch(ContactsContract.AUTHORITY, operationList);
            // The first result is the inserted raw contact
            if (res != null && res.length > 0) {
                // The raw contact id is the last path segment of the insert URI, e.g. a URI ending
                // in "raw_contacts/42" yields "42".
                rawContactId = res[0].uri.getLastPathSegment();
            }
        } catch (OperationApplicationException
                | IllegalArgumentException
                | RemoteException e) {
            e.printStackTrace();
        }

        // after inserting to contacts add last inserted id to group
        if (groupRowId != null && ! groupRowId.isEmpty()
            && rawContactId != null && ! rawContactId.isEmpty()) {
            final ContentValues groupMembership = new ContentValues();
            groupMembership.put(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID, rawContactId);
            groupMembership.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupRowId);
            groupMembership.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, groupMembership);
        }
    }

    /**
     * Removes every raw contact whose account type and name match the printer, using one delete
     * with an IN clause over the ids found.
     */
    public static void deleteContacts(Context context, PONPrinterRecord printerRecord) {
        if (printerRecord == null) {
            return;
        }
        final List<String> rawContactIds = findRawContactIds(context, printerRecord);

        // Returning here also guards the comma removal below: with no ids there would be no comma
        // for lastIndexOf to find.
        if (rawContactIds.isEmpty()) {
            return;
        }

        final int rawContactIdsSize = rawContactIds.size();
        final StringBuilder whereClauseBuilder = new StringBuilder();

        // Builds one placeholder per id; for three ids the loop gives "_id IN ( ?,  ?,  ?, ".
        // Dropping the last comma and closing the bracket gives "_id IN ( ?,  ?,  ? )".
        whereClauseBuilder.append(ContactsContract.RawContacts._ID+ " IN (");
        for (int ii = 0; ii < rawContactIdsSize; ii++) {
            whereClauseBuilder.append(" ?, ");
        }
        final int commaPos = whereClauseBuilder.lastIndexOf(",");
        whereClauseBuilder.deleteCharAt(commaPos);
        whereClauseBuilder.append(")");

        // The ids are bound as selection arguments in list order, one per placeholder, rather than
        // pasted into the clause.
        context.getContentResolver()
            .delete(
                ContactsContract.RawContacts.CONTENT_URI,
                whereClauseBuilder.toString(),
                rawContactIds.toArray(new String[rawContactIds.size()])
            );
    }

    public static void syncContact(
        final Context context,
        final PONPrinterRecord printerRecord
    ) {
        // findContactIds copes with a null record by returning an empty list, so this call is safe
        // before the null checks below.
        final List<String> contactIds = findContactIds(context, printerRecord);
        // Sync only replaces contacts that already exist; a printer with no matching contact is
        // left without one.
        if (printerRecord == null
            || printerRecord.printer == null
            || contactIds.isEmpty()) {
            return;
        }

        // Existing contacts are updated by removing and adding them again.
        deleteContacts(context, printerRecord);
        saveContact(context, printerRecord);
    }

    /**
     * Takes the first aggregate contact id linked to the printer's raw contacts and checks that
     * the Contacts table still has a row for it.
     */
    public static boolean contactExists(
        final Activity context,
        final PONPrinterRecord printerRecord
    ) {
        final List<String> contactIds = findContactIds(context, printerRecord);
        if (contactIds.isEmpty()) {
            return false;
        }
        final String contactId = contactIds.get(0);
        if (contactId == null) {
            return false;
        }

        Cursor cursor = context.getContentResolver().query(
            ContactsContract.Contacts.CONTENT_URI,
            new String[]{ContactsContract.Contacts._ID},
            ContactsContract.Contacts._ID +" =? ",
            new String[]{contactId},
            null
        );

        // A null cursor counts as not found; the cursor is closed before the count is returned.
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        }
        return false;
    }

    /**
     * Queries raw contacts filtered by the printer's account type and name and collects their
     * aggregate CONTACT_ID values in cursor order. Any exception is printed and the ids gathered
     * so far are returned; a null record gives an empty list.
     */
    private static ArrayList<String> findContactIds(
        final Context context,
        final PONPrinterRecord printerRecord
    ) {
        final ArrayList<String> contactIds = new ArrayList<>();
        if (printerRecord == null) {
            return contactIds;
        }

        String displayName = printerRecord.hostName + "/" + printerRecord.printerName;

        // The account filters go in as URI query parameters on the raw contacts URI, not as a
        // selection clause.
        Uri.Builder uriBuilder = ContactsContract.RawContacts.CONTENT_URI.buildUpon();
        final String accountType = accountValue(0);
        final Uri querySettingsUri = uriBuilder.
            appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, displayName)
            .build();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                querySettingsUri,
                new String[]{ContactsContract.RawContacts.CONTACT_ID},
                null,
                null,
                null
            );
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final String id = cursor.getString(0);
                    if (id != null) {
                        // Several raw contacts can join one aggregate contact, so ids already in
                        // the list are dropped to keep each contact id once.
                        if (contactIds.indexOf(id) < 0) {
                            contactIds.add(id);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactIds;
    }

    /**
     * Same account-filtered query as findContactIds but reads raw contact _ID values. It keeps no
     * duplicate check, and any exception is printed and yields the ids collected so far.
     */
    private static ArrayList<String> findRawContactIds(
        final Context context,
        final PONPrinterRecord printerRecord
    ) {
        final ArrayList<String> rawContactIds = new ArrayList<>();
        if (printerRecord == null) {
            return rawContactIds;
        }
        final String displayName = printerRecord.hostName + "/" + printerRecord.printerName;

        final Uri.Builder uriBuilder = ContactsContract.RawContacts.CONTENT_URI.buildUpon();
        final String accountType = accountValue(0);
        final Uri querySettingsUri = uriBuilder.
            appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, displayName)
            .build();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                querySettingsUri,
                new String[]{ContactsContract.RawContacts._ID},
                null,
                null,
                null
            );
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final String id = cursor.getString(0);
                    if (id != null) {
                        rawContactIds.add(id);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rawContactIds;
    }

    /**
     * Looks up the group for account settings 1 to 3 and returns the row id of the first row whose
     * title equals setting 2, or "" when none matches or the query fails.
     */
    private static String findGroupId(Context context) {
        String groupRowId = "";

        final Uri.Builder uriBuilder = ContactsContract.Groups.CONTENT_URI.buildUpon();
        final Uri settingUri = uriBuilder.
            appendQueryParameter(ContactsContract.Groups.TITLE, accountValue(2))
            .appendQueryParameter(ContactsContract.Groups.ACCOUNT_TYPE, accountValue(1))
            .appendQueryParameter(ContactsContract.Groups.ACCOUNT_NAME, accountValue(3))
            .build();

        String[] columns = {
            ContactsContract.Groups._ID,
            ContactsContract.Groups.TITLE,
            ContactsContract.Groups.ACCOUNT_NAME,
            ContactsContract.Groups.ACCOUNT_TYPE
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                settingUri,
                columns,
                null,
                null,
                null
            );
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int idColumn = cursor.getColumnIndex(ContactsContract.Groups._ID);
                int TitleColumn = cursor.getColumnIndex(ContactsContract.Groups.TITLE);
                while (!cursor.isAfterLast()) {
                    String rowId = cursor.getString(idColumn);
                    String title = cursor.getString(TitleColumn);
                    if (rowId != null) {
                        // The title is compared again in code, so only a row whose title exactly
                        // equals setting 2 is accepted, whatever rows the query returns.
                        if (accountValue(2).equals(title)) {
                            groupRowId = rowId;
                            break;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupRowId;
    }

    /**
     * Returns the existing group id, or inserts a group with the same title, type and name and
     * returns the id taken from the insert URI. If the insert fails, the "" from findGroupId is
     * returned.
     */
    private static String ensureGroup(Context context) {
        String groupRowId = findGroupId(context);
        if (groupRowId == null || groupRowId.isEmpty()) {
            final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation.Builder group = ContentProviderOperation.newInsert(ContactsContract.Groups.CONTENT_URI);
            group.withValue(ContactsContract.Groups.TITLE, accountValue(2))
                .withValue(ContactsContract.Groups.ACCOUNT_TYPE, accountValue(1))
                .withValue(ContactsContract.Groups.ACCOUNT_NAME, accountValue(3));
            operationList.add(group.build());
            try {
                ContentResolver resolver = context.getContentResolver();
                ContentProviderResult[] res = resolver.applyBatch(ContactsContract.AUTHORITY, operationList);
                if (res != null && res.length > 0) {
                    groupRowId = res[0].uri.getLastPathSegment();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return groupRowId;
    }

    // Reads an entry of the account settings, or "" when it is missing
    private static String accountValue(int index) {
        // Creates the shared AccountPrefs on first use, so later calls reuse the same settings
        // object.
        if (AccountPrefs.instance == null) {
            AccountPrefs.instance = new AccountPrefs();
        }
        AccountPrefs prefs = AccountPrefs.instance;
        // An index past the end gives "", e.g. a three-entry array asked for index 3 returns ""
        // instead of throwing.
        return prefs.accountInfo != null && prefs.accountInfo.length > index ? prefs.accountInfo[index] : "";
    }
}

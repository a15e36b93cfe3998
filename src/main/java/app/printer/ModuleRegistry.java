/*
 * Builds, once at class load, a group of lookup tables keyed by module entry id (an IdRes value)
 * that say how each module is shown: the class to launch and its name, a nesting level, a title
 * string, action and context menus, a layout, background colours, an analytics screen string and
 * child modules. Every table is filled in the static initializer, and the accessor methods below
 * only read them. Most int tables use -1 for "none", and the has/get pairs read them with a -1
 * default, so an id that was never stored and one stored as -1 answer the same way. The layout
 * lookups pick one of two tables at each call from Build.MANUFACTURER, and the NFC class entries
 * exist only on SDK 19 and later.
 */
package app.printer;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseIntArray;
import app.printer.R2.ColorRes;
import app.printer.R2.IdRes;
import app.printer.R2.LayoutRes;
import app.printer.R2.MenuRes;
import app.printer.R2.StringRes;

/**
 * Holds only static state and static methods, so callers use the tables and accessors through the
 * class name. The tables are filled during class initialisation, which the JVM completes before
 * any other thread can read these fields. Being final stops a field from being reassigned, but its
 * map contents can still be changed through put, because every field except childModuleIds is
 * public.
 */
public class ModuleRegistry {
    /**
     * Maps a module id to the Class launched for it. SparseArray.get returns null for an id with
     * no entry, such as module_entry_service_list_pick, which is never stored here. It also
     * returns null for module_entry_nfc_code_scan on devices below SDK 19.
     */
    public static final SparseArray<Class> activityClasses;
    /**
     * Built from the same class literals as activityClasses, with getName() applied, so renaming a
     * class keeps both tables in step. It has the same keys as activityClasses, including the same
     * SDK 19 condition for the NFC entry.
     */
    public static final SparseArray<String> activityClassNames;
    /**
     * The only table that is not public; it is read through getChildModules and hasChildModules.
     * Each value is a separate Integer array listing the module ids reachable from the key module.
     */
    protected static final SparseArray<Integer[]> childModuleIds;
    /**
     * Holds the same pairs as activityClasses except module_entry_user_authen_author_page, which
     * is never put here. A lookup of that id therefore returns null from this table but a class
     * from activityClasses.
     */
    public static final SparseArray<Class> screenClasses;
    /**
     * Unlike screenClasses, this table does include module_entry_user_authen_author_page, so its
     * keys match activityClassNames exactly.
     */
    public static final SparseArray<String> screenClassNames;
    /**
     * Every stored value is 0 or 1, and isRootModule treats 0, or a missing key, as a root. The
     * eleven level-0 ids are the list and top screens; the detail, edit, scan and option entries
     * are stored as 1.
     */
    public static final SparseIntArray levelFlags;
    /**
     * Only the values 3, 6 and 9 are stored. No accessor in this class reads this table, so other
     * code must read the public field directly, where SparseIntArray.get(key) returns 0 for an
     * unlisted id.
     */
    public static final SparseIntArray categoryIds;
    /**
     * Has entries only for the level-0 ids plus module_entry_triage_printer, and each stored value
     * equals the categoryIds value for the same key. Any other id reads as 0 under get(key).
     */
    public static final SparseIntArray tabCounts;
    /**
     * Stores string resource ids for titles. The entry for module_entry_user_authen_author_page is
     * 0, which get(key) also returns for a missing key, so a caller cannot tell the two apart.
     */
    public static final SparseIntArray titleResIds;
    /**
     * Menu resource per module, or -1 when the module has no action menu. It is read through
     * hasActionMenu and getActionMenuId.
     */
    public static final SparseIntArray actionMenuIds;
    /**
     * Same -1 convention as actionMenuIds, read through hasContextMenu and getContextMenuId.
     */
    public static final SparseIntArray contextMenuIds;
    /**
     * Layout resource per module, used when the manufacturer check in hasFragment or getFragmentId
     * does not match. A value of -1 makes hasFragment return false.
     */
    public static final SparseIntArray fragmentIds;
    /**
     * Alternative layout table chosen when Build.MANUFACTURER matches the literal in hasFragment
     * and getFragmentId, ignoring case. It has the same keys as fragmentIds.
     */
    public static final SparseIntArray amazonFragmentIds;
    /**
     * Colour resource per module, or -1 for none. It is read through hasBackgroundColor and
     * getBackgroundColorId.
     */
    public static final SparseIntArray backgroundColorIds;
    /**
     * Colour resource used for the tab of each module, or -1 for none. It is read through
     * hasTabBackgroundColor and getTabBackgroundColorId.
     */
    public static final SparseIntArray tabBackgroundColorIds;
    /**
     * Every entry stored in this table is -1.
     */
    public static final SparseIntArray rootFlagIds;
    /**
     * Every entry stored in this table is -1, so a lookup with a -1 default gives -1 for any id.
     */
    public static final SparseIntArray placeholderIds;
    /**
     * String resource per module for the analytics screen name. Unlike the other tables, it also
     * holds several ids that appear nowhere else in this class.
     */
    public static final SparseIntArray analyticsScreenIds;

    static {
        // Each table is created and then filled before the next one is started. Because
        // SparseArray.put replaces the value for a key that is already present, a key listed twice
        // in one block keeps only its last value.
        activityClasses = new SparseArray();
        activityClasses.put(IdRes.module_entry_printers, PrinterListScreen.class);
        activityClasses.put(IdRes.module_entry_settings, SettingsScreen.class);
        activityClasses.put(IdRes.module_entry_print_job_history, PrintJobHistoryScreen.class);
        activityClasses.put(IdRes.module_entry_print_job_detail, PrintJobDetailFragment.class);
        activityClasses.put(IdRes.module_entry_user_authen_author_page, UserAuthorizationScreen.class);
        activityClasses.put(IdRes.module_entry_service_list, ServiceListScreen.class);
        activityClasses.put(IdRes.module_entry_service_detail_edit, ServiceSetupScreen.class);
        activityClasses.put(IdRes.module_entry_account_list, AccountListScreen.class);
        activityClasses.put(IdRes.module_entry_account_detail_edit, AccountSetupScreen.class);
        activityClasses.put(IdRes.module_entry_release_printer_info, ReleasePrinterInfoScreen.class);
        // Maps to the same class as module_entry_printers, so the two ids launch one class and
        // differ only in the other tables. For example, fragmentIds stores -1 for printers but
        // fragment_general_list_with_tab for saved_printer.
        activityClasses.put(IdRes.module_entry_saved_printer, PrinterListScreen.class);
        activityClasses.put(IdRes.module_entry_broadcast_printer, BroadcastPrinterScreen.class);
        activityClasses.put(IdRes.module_entry_nearby_printer, NearbyPrinterScreen.class);
        activityClasses.put(IdRes.module_entry_search_printer, SearchPrinterScreen.class);
        activityClasses.put(IdRes.module_entry_enterprise_printer, EnterprisePrinterScreen.class);
        activityClasses.put(IdRes.module_entry_triage_printer, PrinterTriageScreen.class);
        activityClasses.put(IdRes.module_entry_local_printer_detail, LocalPrinterDetailScreen.class);
        activityClasses.put(IdRes.module_entry_local_printer_detail_no_map, LocalPrinterDetailNoMapScreen.class);
        activityClasses.put(IdRes.module_entry_remote_printer_detail, RemotePrinterDetailScreen.class);
        // The NFC entry is added only when SDK_INT is at least 19, so on older devices
        // activityClasses.get returns null for it. levelFlags, categoryIds, titleResIds and the
        // other int tables still store the NFC id on every SDK.
        if (Build.VERSION.SDK_INT >= 19) {
            activityClasses.put(IdRes.module_entry_nfc_code_scan, NfcCodeScanScreen.class);
        }
        activityClasses.put(IdRes.module_entry_qr_code_scan, QrCodeScanScreen.class);
        activityClasses.put(IdRes.module_entry_print_settings, PrintSettingsScreen.class);
        activityClasses.put(IdRes.module_entry_job_accounting_inputs, PrintOptionsDialog.class);
        activityClasses.put(IdRes.module_entry_setting_diagnostics, DiagnosticsScreen.class);
        activityClasses.put(IdRes.module_entry_setting_about, AboutSettingFragment.class);
        // Repeats the activityClasses pairs, including the same SDK 19 condition, but leaves out
        // module_entry_user_authen_author_page.
        screenClasses = new SparseArray();
        screenClasses.put(IdRes.module_entry_printers, PrinterListScreen.class);
        screenClasses.put(IdRes.module_entry_settings, SettingsScreen.class);
        screenClasses.put(IdRes.module_entry_print_job_history, PrintJobHistoryScreen.class);
        screenClasses.put(IdRes.module_entry_print_job_detail, PrintJobDetailFragment.class);
        screenClasses.put(IdRes.module_entry_service_list, ServiceListScreen.class);
        screenClasses.put(IdRes.module_entry_service_detail_edit, ServiceSetupScreen.class);
        screenClasses.put(IdRes.module_entry_account_list, AccountListScreen.class);
        screenClasses.put(IdRes.module_entry_account_detail_edit, AccountSetupScreen.class);
        screenClasses.put(IdRes.module_entry_release_printer_info, ReleasePrinterInfoScreen.class);
        screenClasses.put(IdRes.module_entry_saved_printer, PrinterListScreen.class);
        screenClasses.put(IdRes.module_entry_broadcast_printer, BroadcastPrinterScreen.class);
        screenClasses.put(IdRes.module_entry_nearby_printer, NearbyPrinterScreen.class);
        screenClasses.put(IdRes.module_entry_search_printer, SearchPrinterScreen.class);
        screenClasses.put(IdRes.module_entry_enterprise_printer, EnterprisePrinterScreen.class);
        screenClasses.put(IdRes.module_entry_triage_printer, PrinterTriageScreen.class);
        screenClasses.put(IdRes.module_entry_local_printer_detail, LocalPrinterDetailScreen.class);
        screenClasses.put(IdRes.module_entry_local_printer_detail_no_map, LocalPrinterDetailNoMapScreen.class);
        screenClasses.put(IdRes.module_entry_remote_printer_detail, RemotePrinterDetailScreen.class);
        // The same SDK 19 condition applies as for activityClasses, so both class tables lack the
        // NFC entry on older devices.
        if (Build.VERSION.SDK_INT >= 19) {
            screenClasses.put(IdRes.module_entry_nfc_code_scan, NfcCodeScanScreen.class);
        }
        screenClasses.put(IdRes.module_entry_qr_code_scan, QrCodeScanScreen.class);
        screenClasses.put(IdRes.module_entry_print_settings, PrintSettingsScreen.class);
        screenClasses.put(IdRes.module_entry_job_accounting_inputs, PrintOptionsDialog.class);
        screenClasses.put(IdRes.module_entry_setting_diagnostics, DiagnosticsScreen.class);
        screenClasses.put(IdRes.module_entry_setting_about, AboutSettingFragment.class);
        // Stores class names rather than Class objects. A caller can compare or pass a name
        // without holding the Class itself.
        activityClassNames = new SparseArray();
        activityClassNames.put(IdRes.module_entry_printers, PrinterListScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_settings, SettingsScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_print_job_history, PrintJobHistoryScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_print_job_detail, PrintJobDetailFragment.class.getName());
        activityClassNames.put(IdRes.module_entry_user_authen_author_page, UserAuthorizationScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_service_list, ServiceListScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_service_detail_edit, ServiceSetupScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_account_list, AccountListScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_account_detail_edit, AccountSetupScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_release_printer_info, ReleasePrinterInfoScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_saved_printer, PrinterListScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_broadcast_printer, BroadcastPrinterScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_nearby_printer, NearbyPrinterScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_search_printer, SearchPrinterScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_enterprise_printer, EnterprisePrinterScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_triage_printer, PrinterTriageScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_local_printer_detail, LocalPrinterDetailScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_local_printer_detail_no_map, LocalPrinterDetailNoMapScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_remote_printer_detail, RemotePrinterDetailScreen.class.getName());
        // The name entry follows the same SDK 19 condition as the class entry, so on older devices
        // both lookups return null together.
        if (Build.VERSION.SDK_INT >= 19) {
            activityClassNames.put(IdRes.module_entry_nfc_code_scan, NfcCodeScanScreen.class.getName());
        }
        activityClassNames.put(IdRes.module_entry_qr_code_scan, QrCodeScanScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_print_settings, PrintSettingsScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_job_accounting_inputs, PrintOptionsDialog.class.getName());
        activityClassNames.put(IdRes.module_entry_setting_diagnostics, DiagnosticsScreen.class.getName());
        activityClassNames.put(IdRes.module_entry_setting_about, AboutSettingFragment.class.getName());
        // Like activityClassNames, this includes module_entry_user_authen_author_page (added
        // below), even though screenClasses does not.
        screenClassNames = new SparseArray();
        screenClassNames.put(IdRes.module_entry_printers, PrinterListScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_settings, SettingsScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_print_job_history, PrintJobHistoryScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_print_job_detail, PrintJobDetailFragment.class.getName());
        screenClassNames.put(IdRes.module_entry_user_authen_author_page, UserAuthorizationScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_service_list, ServiceListScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_service_detail_edit, ServiceSetupScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_account_list, AccountListScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_account_detail_edit, AccountSetupScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_release_printer_info, ReleasePrinterInfoScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_saved_printer, PrinterListScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_broadcast_printer, BroadcastPrinterScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_nearby_printer, NearbyPrinterScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_search_printer, SearchPrinterScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_enterprise_printer, EnterprisePrinterScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_triage_printer, PrinterTriageScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_local_printer_detail, LocalPrinterDetailScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_local_printer_detail_no_map, LocalPrinterDetailNoMapScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_remote_printer_detail, RemotePrinterDetailScreen.class.getName());
        if (Build.VERSION.SDK_INT >= 19) {
            screenClassNames.put(IdRes.module_entry_nfc_code_scan, NfcCodeScanScreen.class.getName());
        }
        screenClassNames.put(IdRes.module_entry_qr_code_scan, QrCodeScanScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_print_settings, PrintSettingsScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_job_accounting_inputs, PrintOptionsDialog.class.getName());
        screenClassNames.put(IdRes.module_entry_setting_diagnostics, DiagnosticsScreen.class.getName());
        screenClassNames.put(IdRes.module_entry_setting_about, AboutSettingFragment.class.getName());
        // Example: isRootModule(module_entry_print_job_detail) reads 1 and returns false.
        // isRootModule(module_entry_printers) reads 0 and returns true. An id never put here, such
        // as module_entry_about_legal, falls back to the default 0 and also returns true.
        levelFlags = new SparseIntArray();
        levelFlags.put(IdRes.module_entry_printers, 0);
        levelFlags.put(IdRes.module_entry_settings, 0);
        levelFlags.put(IdRes.module_entry_print_job_history, 0);
        levelFlags.put(IdRes.module_entry_print_job_detail, 1);
        levelFlags.put(IdRes.module_entry_user_authen_author_page, 1);
        levelFlags.put(IdRes.module_entry_service_list, 0);
        levelFlags.put(IdRes.module_entry_service_detail_edit, 1);
        // module_entry_service_list_pick is first listed here. It has entries in the int tables
        // but none in the four class tables, so a class lookup for it returns null.
        levelFlags.put(IdRes.module_entry_service_list_pick, 1);
        levelFlags.put(IdRes.module_entry_account_list, 0);
        levelFlags.put(IdRes.module_entry_account_detail_edit, 1);
        levelFlags.put(IdRes.module_entry_release_printer_info, 0);
        levelFlags.put(IdRes.module_entry_saved_printer, 0);
        levelFlags.put(IdRes.module_entry_broadcast_printer, 0);
        levelFlags.put(IdRes.module_entry_nearby_printer, 0);
        levelFlags.put(IdRes.module_entry_search_printer, 0);
        levelFlags.put(IdRes.module_entry_enterprise_printer, 0);
        levelFlags.put(IdRes.module_entry_triage_printer, 1);
        levelFlags.put(IdRes.module_entry_local_printer_detail, 1);
        levelFlags.put(IdRes.module_entry_local_printer_detail_no_map, 1);
        levelFlags.put(IdRes.module_entry_remote_printer_detail, 1);
        levelFlags.put(IdRes.module_entry_nfc_code_scan, 1);
        levelFlags.put(IdRes.module_entry_qr_code_scan, 1);
        levelFlags.put(IdRes.module_entry_print_settings, 1);
        levelFlags.put(IdRes.module_entry_job_accounting_inputs, 1);
        levelFlags.put(IdRes.module_entry_setting_diagnostics, 1);
        levelFlags.put(IdRes.module_entry_setting_about, 1);
        // The stored values match tabCounts for every key the two tables share. The detail and
        // edit entries are stored as 9 rather than 3 or 6.
        categoryIds = new SparseIntArray();
        categoryIds.put(IdRes.module_entry_printers, 6);
        categoryIds.put(IdRes.module_entry_settings, 3);
        categoryIds.put(IdRes.module_entry_print_job_history, 3);
        categoryIds.put(IdRes.module_entry_print_job_detail, 9);
        categoryIds.put(IdRes.module_entry_user_authen_author_page, 9);
        categoryIds.put(IdRes.module_entry_service_list, 3);
        categoryIds.put(IdRes.module_entry_service_detail_edit, 9);
        categoryIds.put(IdRes.module_entry_service_list_pick, 9);
        categoryIds.put(IdRes.module_entry_account_list, 3);
        categoryIds.put(IdRes.module_entry_account_detail_edit, 9);
        categoryIds.put(IdRes.module_entry_release_printer_info, 6);
        categoryIds.put(IdRes.module_entry_saved_printer, 6);
        categoryIds.put(IdRes.module_entry_broadcast_printer, 6);
        categoryIds.put(IdRes.module_entry_nearby_printer, 6);
        categoryIds.put(IdRes.module_entry_search_printer, 6);
        categoryIds.put(IdRes.module_entry_enterprise_printer, 6);
        categoryIds.put(IdRes.module_entry_triage_printer, 6);
        categoryIds.put(IdRes.module_entry_local_printer_detail, 6);
        categoryIds.put(IdRes.module_entry_local_printer_detail_no_map, 6);
        categoryIds.put(IdRes.module_entry_remote_printer_detail, 6);
        categoryIds.put(IdRes.module_entry_nfc_code_scan, 6);
        categoryIds.put(IdRes.module_entry_qr_code_scan, 6);
        categoryIds.put(IdRes.module_entry_print_settings, 3);
        categoryIds.put(IdRes.module_entry_job_accounting_inputs, 3);
        categoryIds.put(IdRes.module_entry_setting_diagnostics, 9);
        categoryIds.put(IdRes.module_entry_setting_about, 9);
        // Only the eleven level-0 ids and module_entry_triage_printer are stored. Any other id,
        // including the detail entries, reads 0 through get(key).
        tabCounts = new SparseIntArray();
        tabCounts.put(IdRes.module_entry_printers, 6);
        tabCounts.put(IdRes.module_entry_settings, 3);
        tabCounts.put(IdRes.module_entry_print_job_history, 3);
        tabCounts.put(IdRes.module_entry_service_list, 3);
        tabCounts.put(IdRes.module_entry_account_list, 3);
        tabCounts.put(IdRes.module_entry_release_printer_info, 6);
        tabCounts.put(IdRes.module_entry_saved_printer, 6);
        tabCounts.put(IdRes.module_entry_broadcast_printer, 6);
        tabCounts.put(IdRes.module_entry_nearby_printer, 6);
        tabCounts.put(IdRes.module_entry_search_printer, 6);
        tabCounts.put(IdRes.module_entry_enterprise_printer, 6);
        tabCounts.put(IdRes.module_entry_triage_printer, 6);
        // Several ids share one title: the saved, nearby, search, enterprise, NFC and QR entries
        // all use TITLE_PRINTERS, and all three printer detail entries use TITLE_PRINTERDETAILS.
        titleResIds = new SparseIntArray();
        titleResIds.put(IdRes.module_entry_printers, StringRes.TITLE_PRINTERS);
        titleResIds.put(IdRes.module_entry_settings, StringRes.TITLE_SETTINGS);
        titleResIds.put(IdRes.module_entry_print_job_history, StringRes.TITLE_PRINTHISTORY);
        titleResIds.put(IdRes.module_entry_print_job_detail, StringRes.TITLE_JOBDETAILS);
        // Stored as 0 rather than -1. With get(key) this entry reads the same as an id that has no
        // title entry at all.
        titleResIds.put(IdRes.module_entry_user_authen_author_page, 0);
        titleResIds.put(IdRes.module_entry_service_list, StringRes.TITLE_SERVICES);
        titleResIds.put(IdRes.module_entry_service_detail_edit, StringRes.TITLE_SERVICESETUP);
        titleResIds.put(IdRes.module_entry_service_list_pick, StringRes.title_module_pick_service);
        titleResIds.put(IdRes.module_entry_account_list, StringRes.TITLE_USERACCOUNTS);
        titleResIds.put(IdRes.module_entry_account_detail_edit, StringRes.TITLE_USERSETUP);
        titleResIds.put(IdRes.module_entry_release_printer_info, StringRes.TITLE_RELEASE_JOB);
        titleResIds.put(IdRes.module_entry_saved_printer, StringRes.TITLE_PRINTERS);
        titleResIds.put(IdRes.module_entry_broadcast_printer, StringRes.LABEL_SERVICES);
        titleResIds.put(IdRes.module_entry_nearby_printer, StringRes.TITLE_PRINTERS);
        titleResIds.put(IdRes.module_entry_search_printer, StringRes.TITLE_PRINTERS);
        titleResIds.put(IdRes.module_entry_enterprise_printer, StringRes.TITLE_PRINTERS);
        titleResIds.put(IdRes.module_entry_triage_printer, StringRes.LABEL_SELECT_PRINTER);
        titleResIds.put(IdRes.module_entry_local_printer_detail, StringRes.TITLE_PRINTERDETAILS);
        titleResIds.put(IdRes.module_entry_local_printer_detail_no_map, StringRes.TITLE_PRINTERDETAILS);
        titleResIds.put(IdRes.module_entry_remote_printer_detail, StringRes.TITLE_PRINTERDETAILS);
        titleResIds.put(IdRes.module_entry_nfc_code_scan, StringRes.TITLE_PRINTERS);
        titleResIds.put(IdRes.module_entry_qr_code_scan, StringRes.TITLE_PRINTERS);
        titleResIds.put(IdRes.module_entry_print_settings, StringRes.TITLE_SETTINGS);
        titleResIds.put(IdRes.module_entry_job_accounting_inputs, StringRes.TITLE_SETTINGS);
        titleResIds.put(IdRes.module_entry_setting_diagnostics, StringRes.TITLE_DIAGNOSTICS);
        titleResIds.put(IdRes.module_entry_setting_about, StringRes.TITLE_ABOUT);
        // -1 marks "no action menu". Example: hasActionMenu(module_entry_printers) reads -1 and
        // returns false, while hasActionMenu(module_entry_print_job_history) reads
        // print_job_list_actions and returns true.
        actionMenuIds = new SparseIntArray();
        actionMenuIds.put(IdRes.module_entry_printers, -1);
        actionMenuIds.put(IdRes.module_entry_settings, -1);
        actionMenuIds.put(IdRes.module_entry_print_job_history, MenuRes.print_job_list_actions);
        actionMenuIds.put(IdRes.module_entry_print_job_detail, MenuRes.print_job_detail_actions);
        actionMenuIds.put(IdRes.module_entry_user_authen_author_page, MenuRes.user_authorization_actions);
        actionMenuIds.put(IdRes.module_entry_service_list, MenuRes.service_list_actions);
        actionMenuIds.put(IdRes.module_entry_service_detail_edit, MenuRes.service_info_detail_actions);
        actionMenuIds.put(IdRes.module_entry_service_list_pick, MenuRes.service_pick_actions);
        actionMenuIds.put(IdRes.module_entry_account_list, MenuRes.account_list_actions);
        actionMenuIds.put(IdRes.module_entry_account_detail_edit, MenuRes.single_edit_actions);
        actionMenuIds.put(IdRes.module_entry_release_printer_info, MenuRes.printer_release_info_actions);
        actionMenuIds.put(IdRes.module_entry_saved_printer, MenuRes.printer_saved_tab_actions);
        actionMenuIds.put(IdRes.module_entry_broadcast_printer, MenuRes.printer_network_tab_actions);
        actionMenuIds.put(IdRes.module_entry_nearby_printer, MenuRes.printer_nearby_tab_actions);
        actionMenuIds.put(IdRes.module_entry_search_printer, MenuRes.printer_search_tab_actions);
        actionMenuIds.put(IdRes.module_entry_enterprise_printer, MenuRes.printer_enterprise_tab_actions);
        actionMenuIds.put(IdRes.module_entry_triage_printer, -1);
        actionMenuIds.put(IdRes.module_entry_local_printer_detail, MenuRes.printer_detail_local_actions);
        // The map and no-map local detail entries share printer_detail_local_actions. The remote
        // detail entry uses printer_detail_actions instead.
        actionMenuIds.put(IdRes.module_entry_local_printer_detail_no_map, MenuRes.printer_detail_local_actions);
        actionMenuIds.put(IdRes.module_entry_remote_printer_detail, MenuRes.printer_detail_actions);
        actionMenuIds.put(IdRes.module_entry_nfc_code_scan, -1);
        actionMenuIds.put(IdRes.module_entry_qr_code_scan, -1);
        actionMenuIds.put(IdRes.module_entry_print_settings, -1);
        actionMenuIds.put(IdRes.module_entry_job_accounting_inputs, -1);
        actionMenuIds.put(IdRes.module_entry_setting_diagnostics, -1);
        actionMenuIds.put(IdRes.module_entry_setting_about, -1);
        // Most ids store -1 here. The list screens carry context menus: release and saved share
        // saved_printer_list_context_actions, and the broadcast, nearby, search and enterprise
        // entries share network_printer_list_context_actions.
        contextMenuIds = new SparseIntArray();
        contextMenuIds.put(IdRes.module_entry_printers, -1);
        contextMenuIds.put(IdRes.module_entry_settings, -1);
        contextMenuIds.put(IdRes.module_entry_print_job_history, MenuRes.print_job_list_context_actions);
        contextMenuIds.put(IdRes.module_entry_print_job_detail, -1);
        contextMenuIds.put(IdRes.module_entry_user_authen_author_page, -1);
        contextMenuIds.put(IdRes.module_entry_service_list, MenuRes.service_list_context_actions);
        contextMenuIds.put(IdRes.module_entry_service_detail_edit, -1);
        // The pick list uses generic_edit_actions as its context menu, not a menu of its own.
        contextMenuIds.put(IdRes.module_entry_service_list_pick, MenuRes.generic_edit_actions);
        contextMenuIds.put(IdRes.module_entry_account_list, MenuRes.account_list_context_actions);
        contextMenuIds.put(IdRes.module_entry_account_detail_edit, -1);
        contextMenuIds.put(IdRes.module_entry_release_printer_info, MenuRes.saved_printer_list_context_actions);
        contextMenuIds.put(IdRes.module_entry_saved_printer, MenuRes.saved_printer_list_context_actions);
        contextMenuIds.put(IdRes.module_entry_broadcast_printer, MenuRes.network_printer_list_context_actions);
        contextMenuIds.put(IdRes.module_entry_nearby_printer, MenuRes.network_printer_list_context_actions);
        contextMenuIds.put(IdRes.module_entry_search_printer, MenuRes.network_printer_list_context_actions);
        contextMenuIds.put(IdRes.module_entry_enterprise_printer, MenuRes.network_printer_list_context_actions);
        contextMenuIds.put(IdRes.module_entry_triage_printer, -1);
        contextMenuIds.put(IdRes.module_entry_local_printer_detail, -1);
        contextMenuIds.put(IdRes.module_entry_local_printer_detail_no_map, -1);
        contextMenuIds.put(IdRes.module_entry_remote_printer_detail, -1);
        contextMenuIds.put(IdRes.module_entry_nfc_code_scan, -1);
        contextMenuIds.put(IdRes.module_entry_qr_code_scan, -1);
        contextMenuIds.put(IdRes.module_entry_print_settings, -1);
        contextMenuIds.put(IdRes.module_entry_job_accounting_inputs, -1);
        contextMenuIds.put(IdRes.module_entry_setting_diagnostics, -1);
        contextMenuIds.put(IdRes.module_entry_setting_about, -1);
        // The printers, service list, service pick and NFC entries store -1, so hasFragment
        // returns false for them whenever this table is the one chosen.
        fragmentIds = new SparseIntArray();
        fragmentIds.put(IdRes.module_entry_printers, -1);
        fragmentIds.put(IdRes.module_entry_settings, LayoutRes.fragment_settings);
        fragmentIds.put(IdRes.module_entry_print_job_history, LayoutRes.fragment_general_list);
        fragmentIds.put(IdRes.module_entry_print_job_detail, LayoutRes.fragment_print_job_detail);
        fragmentIds.put(IdRes.module_entry_user_authen_author_page, LayoutRes.fragment_web_browser);
        fragmentIds.put(IdRes.module_entry_service_list, -1);
        fragmentIds.put(IdRes.module_entry_service_detail_edit, LayoutRes.fragment_service_detail);
        fragmentIds.put(IdRes.module_entry_service_list_pick, -1);
        fragmentIds.put(IdRes.module_entry_account_list, LayoutRes.fragment_account_list);
        fragmentIds.put(IdRes.module_entry_account_detail_edit, LayoutRes.fragment_account_detail);
        fragmentIds.put(IdRes.module_entry_release_printer_info, LayoutRes.fragment_release_info);
        // The saved and enterprise entries both use fragment_general_list_with_tab here. In
        // amazonFragmentIds both use fragment_general_list instead.
        fragmentIds.put(IdRes.module_entry_saved_printer, LayoutRes.fragment_general_list_with_tab);
        fragmentIds.put(IdRes.module_entry_broadcast_printer, LayoutRes.fragment_broadcast_printer);
        fragmentIds.put(IdRes.module_entry_nearby_printer, LayoutRes.fragment_nearby_printer);
        fragmentIds.put(IdRes.module_entry_search_printer, LayoutRes.fragment_search_printer);
        fragmentIds.put(IdRes.module_entry_enterprise_printer, LayoutRes.fragment_general_list_with_tab);
        fragmentIds.put(IdRes.module_entry_triage_printer, LayoutRes.fragment_printer_triage);
        fragmentIds.put(IdRes.module_entry_local_printer_detail, LayoutRes.fragment_printer_detail);
        fragmentIds.put(IdRes.module_entry_local_printer_detail_no_map, LayoutRes.fragment_printer_detail_no_map);
        fragmentIds.put(IdRes.module_entry_remote_printer_detail, LayoutRes.fragment_printer_detail);
        fragmentIds.put(IdRes.module_entry_nfc_code_scan, -1);
        fragmentIds.put(IdRes.module_entry_qr_code_scan, LayoutRes.capture);
        fragmentIds.put(IdRes.module_entry_print_settings, LayoutRes.fragment_print_setting);
        fragmentIds.put(IdRes.module_entry_job_accounting_inputs, LayoutRes.fragment_print_job_accounting);
        fragmentIds.put(IdRes.module_entry_setting_diagnostics, LayoutRes.fragment_setting_diagnostics);
        fragmentIds.put(IdRes.module_entry_setting_about, LayoutRes.fragment_setting_about);
        // Differs from fragmentIds at exactly five keys: saved_printer, enterprise_printer,
        // nearby_printer, local_printer_detail and remote_printer_detail. Every other key stores
        // the same value in both tables, including the -1 entries.
        amazonFragmentIds = new SparseIntArray();
        amazonFragmentIds.put(IdRes.module_entry_printers, -1);
        amazonFragmentIds.put(IdRes.module_entry_settings, LayoutRes.fragment_settings);
        amazonFragmentIds.put(IdRes.module_entry_print_job_history, LayoutRes.fragment_general_list);
        amazonFragmentIds.put(IdRes.module_entry_print_job_detail, LayoutRes.fragment_print_job_detail);
        amazonFragmentIds.put(IdRes.module_entry_user_authen_author_page, LayoutRes.fragment_web_browser);
        amazonFragmentIds.put(IdRes.module_entry_service_list, -1);
        amazonFragmentIds.put(IdRes.module_entry_service_detail_edit, LayoutRes.fragment_service_detail);
        amazonFragmentIds.put(IdRes.module_entry_service_list_pick, -1);
        amazonFragmentIds.put(IdRes.module_entry_account_list, LayoutRes.fragment_account_list);
        amazonFragmentIds.put(IdRes.module_entry_account_detail_edit, LayoutRes.fragment_account_detail);
        amazonFragmentIds.put(IdRes.module_entry_release_printer_info, LayoutRes.fragment_release_info);
        amazonFragmentIds.put(IdRes.module_entry_saved_printer, LayoutRes.fragment_general_list);
        amazonFragmentIds.put(IdRes.module_entry_broadcast_printer, LayoutRes.fragment_broadcast_printer);
        // Uses a different nearby layout resource from the one in fragmentIds. This value is
        // returned only when the manufacturer check matches.
        amazonFragmentIds.put(IdRes.module_entry_nearby_printer, LayoutRes.fragment_nearby_printer_maprequest);
        amazonFragmentIds.put(IdRes.module_entry_search_printer, LayoutRes.fragment_search_printer);
        amazonFragmentIds.put(IdRes.module_entry_enterprise_printer, LayoutRes.fragment_general_list);
        amazonFragmentIds.put(IdRes.module_entry_triage_printer, LayoutRes.fragment_printer_triage);
        // The local and remote detail entries share one layout in this table, as they do in
        // fragmentIds, but it is a different resource from fragment_printer_detail.
        amazonFragmentIds.put(IdRes.module_entry_local_printer_detail, LayoutRes.fragment_printer_detail_mapquest);
        amazonFragmentIds.put(IdRes.module_entry_local_printer_detail_no_map, LayoutRes.fragment_printer_detail_no_map);
        amazonFragmentIds.put(IdRes.module_entry_remote_printer_detail, LayoutRes.fragment_printer_detail_mapquest);
        amazonFragmentIds.put(IdRes.module_entry_nfc_code_scan, -1);
        amazonFragmentIds.put(IdRes.module_entry_qr_code_scan, LayoutRes.capture);
        amazonFragmentIds.put(IdRes.module_entry_print_settings, LayoutRes.fragment_print_setting);
        amazonFragmentIds.put(IdRes.module_entry_job_accounting_inputs, LayoutRes.fragment_print_job_accounting);
        amazonFragmentIds.put(IdRes.module_entry_setting_diagnostics, LayoutRes.fragment_setting_diagnostics);
        amazonFragmentIds.put(IdRes.module_entry_setting_about, LayoutRes.fragment_setting_about);
        // Only module_entry_user_authen_author_page and module_entry_nearby_printer store -1, so
        // hasBackgroundColor returns false for those two and for any id not listed.
        backgroundColorIds = new SparseIntArray();
        backgroundColorIds.put(IdRes.module_entry_printers, ColorRes.module_entry_printers);
        backgroundColorIds.put(IdRes.module_entry_settings, ColorRes.settingsscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_print_job_history, ColorRes.historyscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_print_job_detail, ColorRes.jobdetailsscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_user_authen_author_page, -1);
        backgroundColorIds.put(IdRes.module_entry_service_list, ColorRes.module_entry_service_list_background);
        backgroundColorIds.put(IdRes.module_entry_service_detail_edit, ColorRes.module_entry_service_detail);
        backgroundColorIds.put(IdRes.module_entry_service_list_pick, ColorRes.module_entry_service_list_pick_background);
        backgroundColorIds.put(IdRes.module_entry_account_list, ColorRes.module_entry_account_list_background);
        backgroundColorIds.put(IdRes.module_entry_account_detail_edit, ColorRes.module_entry_account_detail);
        backgroundColorIds.put(IdRes.module_entry_release_printer_info, ColorRes.printersscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_saved_printer, ColorRes.printersscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_broadcast_printer, ColorRes.printersscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_nearby_printer, -1);
        backgroundColorIds.put(IdRes.module_entry_search_printer, ColorRes.printersscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_enterprise_printer, ColorRes.printersscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_triage_printer, ColorRes.printersscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_local_printer_detail, ColorRes.printerdetailsscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_local_printer_detail_no_map, ColorRes.printerdetailsscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_remote_printer_detail, ColorRes.printerdetailsscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_nfc_code_scan, ColorRes.printerdetailsscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_qr_code_scan, ColorRes.printerdetailsscreen_background_color);
        backgroundColorIds.put(IdRes.module_entry_print_settings, ColorRes.previewscreen_options_background_color);
        backgroundColorIds.put(IdRes.module_entry_job_accounting_inputs, ColorRes.previewscreen_options_background_color);
        // The diagnostics and about entries reuse the service detail colour rather than one of
        // their own.
        backgroundColorIds.put(IdRes.module_entry_setting_diagnostics, ColorRes.module_entry_service_detail);
        backgroundColorIds.put(IdRes.module_entry_setting_about, ColorRes.module_entry_service_detail);
        // module_entry_local_printer_detail_no_map has a tab colour, while the map variant and the
        // remote detail entry store -1. The release and triage entries reuse the saved-printer
        // colour.
        tabBackgroundColorIds = new SparseIntArray();
        tabBackgroundColorIds.put(IdRes.module_entry_printers, ColorRes.module_entry_printers);
        tabBackgroundColorIds.put(IdRes.module_entry_settings, ColorRes.settingsscreen_background_color);
        tabBackgroundColorIds.put(IdRes.module_entry_print_job_history, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_print_job_detail, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_user_authen_author_page, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_service_list, ColorRes.module_entry_service_list_background);
        tabBackgroundColorIds.put(IdRes.module_entry_service_detail_edit, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_service_list_pick, ColorRes.module_entry_service_list_pick_background);
        tabBackgroundColorIds.put(IdRes.module_entry_account_list, ColorRes.module_entry_account_list_background);
        tabBackgroundColorIds.put(IdRes.module_entry_account_detail_edit, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_release_printer_info, ColorRes.module_entry_saved_printer);
        tabBackgroundColorIds.put(IdRes.module_entry_saved_printer, ColorRes.module_entry_saved_printer);
        tabBackgroundColorIds.put(IdRes.module_entry_broadcast_printer, ColorRes.module_entry_broadcast_printer);
        tabBackgroundColorIds.put(IdRes.module_entry_nearby_printer, ColorRes.module_entry_nearby_printer);
        tabBackgroundColorIds.put(IdRes.module_entry_search_printer, ColorRes.module_entry_search_printer);
        tabBackgroundColorIds.put(IdRes.module_entry_enterprise_printer, ColorRes.module_entry_enterprise_printer);
        tabBackgroundColorIds.put(IdRes.module_entry_triage_printer, ColorRes.module_entry_saved_printer);
        tabBackgroundColorIds.put(IdRes.module_entry_local_printer_detail, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_local_printer_detail_no_map, ColorRes.printerdetailsscreen_background_color);
        tabBackgroundColorIds.put(IdRes.module_entry_remote_printer_detail, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_nfc_code_scan, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_qr_code_scan, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_print_settings, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_job_accounting_inputs, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_setting_diagnostics, -1);
        tabBackgroundColorIds.put(IdRes.module_entry_setting_about, -1);
        // Every entry here is -1.
        rootFlagIds = new SparseIntArray();
        rootFlagIds.put(IdRes.module_entry_printers, -1);
        rootFlagIds.put(IdRes.module_entry_settings, -1);
        rootFlagIds.put(IdRes.module_entry_print_job_history, -1);
        rootFlagIds.put(IdRes.module_entry_print_job_detail, -1);
        rootFlagIds.put(IdRes.module_entry_user_authen_author_page, -1);
        rootFlagIds.put(IdRes.module_entry_service_list, -1);
        rootFlagIds.put(IdRes.module_entry_service_detail_edit, -1);
        rootFlagIds.put(IdRes.module_entry_service_list_pick, -1);
        rootFlagIds.put(IdRes.module_entry_account_list, -1);
        rootFlagIds.put(IdRes.module_entry_account_detail_edit, -1);
        rootFlagIds.put(IdRes.module_entry_release_printer_info, -1);
        rootFlagIds.put(IdRes.module_entry_saved_printer, -1);
        rootFlagIds.put(IdRes.module_entry_broadcast_printer, -1);
        rootFlagIds.put(IdRes.module_entry_nearby_printer, -1);
        rootFlagIds.put(IdRes.module_entry_search_printer, -1);
        rootFlagIds.put(IdRes.module_entry_enterprise_printer, -1);
        rootFlagIds.put(IdRes.module_entry_triage_printer, -1);
        rootFlagIds.put(IdRes.module_entry_local_printer_detail, -1);
        rootFlagIds.put(IdRes.module_entry_local_printer_detail_no_map, -1);
        rootFlagIds.put(IdRes.module_entry_remote_printer_detail, -1);
        rootFlagIds.put(IdRes.module_entry_nfc_code_scan, -1);
        rootFlagIds.put(IdRes.module_entry_qr_code_scan, -1);
        rootFlagIds.put(IdRes.module_entry_print_settings, -1);
        rootFlagIds.put(IdRes.module_entry_job_accounting_inputs, -1);
        rootFlagIds.put(IdRes.module_entry_setting_diagnostics, -1);
        rootFlagIds.put(IdRes.module_entry_setting_about, -1);
        // Every entry here is -1.
        placeholderIds = new SparseIntArray();
        placeholderIds.put(IdRes.module_entry_printers, -1);
        placeholderIds.put(IdRes.module_entry_settings, -1);
        placeholderIds.put(IdRes.module_entry_print_job_history, -1);
        placeholderIds.put(IdRes.module_entry_print_job_detail, -1);
        placeholderIds.put(IdRes.module_entry_user_authen_author_page, -1);
        placeholderIds.put(IdRes.module_entry_service_list, -1);
        placeholderIds.put(IdRes.module_entry_service_detail_edit, -1);
        placeholderIds.put(IdRes.module_entry_service_list_pick, -1);
        placeholderIds.put(IdRes.module_entry_account_list, -1);
        placeholderIds.put(IdRes.module_entry_account_detail_edit, -1);
        placeholderIds.put(IdRes.module_entry_release_printer_info, -1);
        placeholderIds.put(IdRes.module_entry_saved_printer, -1);
        placeholderIds.put(IdRes.module_entry_broadcast_printer, -1);
        placeholderIds.put(IdRes.module_entry_nearby_printer, -1);
        placeholderIds.put(IdRes.module_entry_search_printer, -1);
        placeholderIds.put(IdRes.module_entry_enterprise_printer, -1);
        placeholderIds.put(IdRes.module_entry_triage_printer, -1);
        placeholderIds.put(IdRes.module_entry_local_printer_detail, -1);
        placeholderIds.put(IdRes.module_entry_local_printer_detail_no_map, -1);
        placeholderIds.put(IdRes.module_entry_remote_printer_detail, -1);
        placeholderIds.put(IdRes.module_entry_nfc_code_scan, -1);
        placeholderIds.put(IdRes.module_entry_qr_code_scan, -1);
        placeholderIds.put(IdRes.module_entry_print_settings, -1);
        placeholderIds.put(IdRes.module_entry_job_accounting_inputs, -1);
        placeholderIds.put(IdRes.module_entry_setting_diagnostics, -1);
        placeholderIds.put(IdRes.module_entry_setting_about, -1);
        // Holds four ids that no other table in this class stores: print_job_authenticate,
        // print_job_web_release, about_legal and about_acknowledgement. It has no entry for
        // module_entry_user_authen_author_page.
        analyticsScreenIds = new SparseIntArray();
        analyticsScreenIds.put(IdRes.module_entry_printers, StringRes.ga_view_activity_printers);
        analyticsScreenIds.put(IdRes.module_entry_settings, StringRes.ga_view_setting_screen);
        analyticsScreenIds.put(IdRes.module_entry_print_job_history, StringRes.ga_view_jobs_history_screen);
        analyticsScreenIds.put(IdRes.module_entry_print_job_detail, StringRes.ga_view_job_detail_screen);
        analyticsScreenIds.put(IdRes.module_entry_print_job_authenticate, StringRes.ga_view_job_authorize_screen);
        analyticsScreenIds.put(IdRes.module_entry_print_job_web_release, StringRes.ga_view_job_web_release_screen);
        analyticsScreenIds.put(IdRes.module_entry_service_list, StringRes.ga_view_services_screen);
        analyticsScreenIds.put(IdRes.module_entry_service_detail_edit, StringRes.ga_view_service_setup_screen);
        // Stored as -1, so hasAnalyticsScreen returns false for the pick list, and
        // getAnalyticsScreenId returns -1 for it rather than 0.
        analyticsScreenIds.put(IdRes.module_entry_service_list_pick, -1);
        analyticsScreenIds.put(IdRes.module_entry_account_list, StringRes.ga_view_accounts_screen);
        analyticsScreenIds.put(IdRes.module_entry_account_detail_edit, StringRes.ga_view_account_setup_screen);
        analyticsScreenIds.put(IdRes.module_entry_release_printer_info, StringRes.ga_view_release_printer_info_screen);
        analyticsScreenIds.put(IdRes.module_entry_saved_printer, StringRes.ga_view_printers_saved_screen);
        analyticsScreenIds.put(IdRes.module_entry_broadcast_printer, StringRes.ga_view_printers_broadcast_screen);
        analyticsScreenIds.put(IdRes.module_entry_nearby_printer, StringRes.ga_view_printers_location_screen);
        analyticsScreenIds.put(IdRes.module_entry_search_printer, StringRes.ga_view_printers_search_screen);
        analyticsScreenIds.put(IdRes.module_entry_enterprise_printer, StringRes.ga_view_printers_authorized_screen);
        analyticsScreenIds.put(IdRes.module_entry_triage_printer, StringRes.ga_view_printer_triage_screen);
        analyticsScreenIds.put(IdRes.module_entry_local_printer_detail, StringRes.ga_view_printer_detail_screen);
        analyticsScreenIds.put(IdRes.module_entry_local_printer_detail_no_map, StringRes.ga_view_printer_detail_screen);
        analyticsScreenIds.put(IdRes.module_entry_remote_printer_detail, StringRes.ga_view_printer_detail_screen);
        // The NFC and QR scan entries report the same analytics string as the three printer detail
        // entries.
        analyticsScreenIds.put(IdRes.module_entry_nfc_code_scan, StringRes.ga_view_printer_detail_screen);
        analyticsScreenIds.put(IdRes.module_entry_qr_code_scan, StringRes.ga_view_printer_detail_screen);
        analyticsScreenIds.put(IdRes.module_entry_print_settings, StringRes.ga_view_print_options_screen);
        analyticsScreenIds.put(IdRes.module_entry_job_accounting_inputs, StringRes.ga_view_job_input_screen);
        analyticsScreenIds.put(IdRes.module_entry_setting_diagnostics, StringRes.ga_view_diagnostics_screen);
        analyticsScreenIds.put(IdRes.module_entry_setting_about, StringRes.ga_view_about_screen);
        analyticsScreenIds.put(IdRes.module_entry_about_legal, StringRes.ga_view_about_legal_screen);
        analyticsScreenIds.put(IdRes.module_entry_about_acknowledgement, StringRes.ga_view_about_acknowledgement_screen);
        // Six printer-list parents (release, saved, broadcast, nearby, search, enterprise) list
        // the same three children. Each put builds its own array, so writing into one parent's
        // array leaves the others unchanged. Every parent listed here is a level-0 id in
        // levelFlags.
        childModuleIds = new SparseArray();
        // The job history children include module_entry_local_printer_detail, which is also a
        // child of the printer list modules.
        childModuleIds.put(IdRes.module_entry_print_job_history, new Integer[]{Integer.valueOf(IdRes.module_entry_print_job_detail), Integer.valueOf(IdRes.module_entry_user_authen_author_page), Integer.valueOf(IdRes.module_entry_local_printer_detail)});
        childModuleIds.put(IdRes.module_entry_settings, new Integer[]{Integer.valueOf(IdRes.module_entry_setting_diagnostics), Integer.valueOf(IdRes.module_entry_setting_about)});
        childModuleIds.put(IdRes.module_entry_service_list, new Integer[]{Integer.valueOf(IdRes.module_entry_service_detail_edit), Integer.valueOf(IdRes.module_entry_service_list_pick)});
        childModuleIds.put(IdRes.module_entry_account_list, new Integer[]{Integer.valueOf(IdRes.module_entry_account_detail_edit)});
        childModuleIds.put(IdRes.module_entry_release_printer_info, new Integer[]{Integer.valueOf(IdRes.module_entry_local_printer_detail), Integer.valueOf(IdRes.module_entry_local_printer_detail_no_map), Integer.valueOf(IdRes.module_entry_triage_printer)});
        childModuleIds.put(IdRes.module_entry_saved_printer, new Integer[]{Integer.valueOf(IdRes.module_entry_local_printer_detail), Integer.valueOf(IdRes.module_entry_local_printer_detail_no_map), Integer.valueOf(IdRes.module_entry_triage_printer)});
        childModuleIds.put(IdRes.module_entry_broadcast_printer, new Integer[]{Integer.valueOf(IdRes.module_entry_local_printer_detail), Integer.valueOf(IdRes.module_entry_local_printer_detail_no_map), Integer.valueOf(IdRes.module_entry_triage_printer)});
        childModuleIds.put(IdRes.module_entry_nearby_printer, new Integer[]{Integer.valueOf(IdRes.module_entry_local_printer_detail), Integer.valueOf(IdRes.module_entry_local_printer_detail_no_map), Integer.valueOf(IdRes.module_entry_triage_printer)});
        childModuleIds.put(IdRes.module_entry_search_printer, new Integer[]{Integer.valueOf(IdRes.module_entry_local_printer_detail), Integer.valueOf(IdRes.module_entry_local_printer_detail_no_map), Integer.valueOf(IdRes.module_entry_triage_printer)});
        childModuleIds.put(IdRes.module_entry_enterprise_printer, new Integer[]{Integer.valueOf(IdRes.module_entry_local_printer_detail), Integer.valueOf(IdRes.module_entry_local_printer_detail_no_map), Integer.valueOf(IdRes.module_entry_triage_printer)});
    }

    /**
     * Returns the array stored in the table, not a copy, so writing into it changes what later
     * calls see. The result is null for any id without children, such as module_entry_printers, so
     * call hasChildModules first or check for null.
     */
    public static Integer[] getChildModules(int moduleId) {
        return childModuleIds.get(moduleId);
    }

    /**
     * True only when a child array was put for this id. SparseArray.get returns null for any other
     * id.
     */
    public static boolean hasChildModules(int moduleId) {
        return childModuleIds.get(moduleId) != null;
    }

    /**
     * Reads without a default, so an id that has no entry returns 0, while the service pick id,
     * stored as -1, returns -1. hasAnalyticsScreen is false in both cases, so check it before
     * using the result as a resource id.
     */
    public static int getAnalyticsScreenId(int moduleId) {
        return analyticsScreenIds.get(moduleId);
    }

    /**
     * Uses -1 as the default, so both a missing id and the stored -1 for the service pick list
     * give false.
     */
    public static boolean hasAnalyticsScreen(int moduleId) {
        return analyticsScreenIds.get(moduleId, -1) != -1;
    }

    /**
     * Returns -1 for ids with no tab colour as well as for ids not listed. For example,
     * module_entry_print_job_history gives -1.
     */
    public static int getTabBackgroundColorId(int moduleId) {
        return tabBackgroundColorIds.get(moduleId, -1);
    }

    /**
     * True only for ids whose stored tab colour is a resource, such as module_entry_saved_printer.
     */
    public static boolean hasTabBackgroundColor(int moduleId) {
        return tabBackgroundColorIds.get(moduleId, -1) != -1;
    }

    /**
     * Example: module_entry_nearby_printer is stored as -1, so this returns -1 and
     * hasBackgroundColor returns false for it.
     */
    public static int getBackgroundColorId(int moduleId) {
        return backgroundColorIds.get(moduleId, -1);
    }

    /**
     * Follows the same -1 test as the other has methods, so an unlisted id also returns false.
     */
    public static boolean hasBackgroundColor(int moduleId) {
        return backgroundColorIds.get(moduleId, -1) != -1;
    }

    /**
     * The literal is the receiver, so a null MANUFACTURER makes equalsIgnoreCase return false and
     * selects fragmentIds instead of throwing. The choice is made again on every call, and
     * getFragmentId uses the same test, so the two methods always read the same table.
     */
    public static boolean hasFragment(int moduleId) {
        if ("amazon".equalsIgnoreCase(Build.MANUFACTURER)) {
            return amazonFragmentIds.get(moduleId, -1) != -1;
        } else {
            return fragmentIds.get(moduleId, -1) != -1;
        }
    }

    /**
     * Example: for module_entry_saved_printer this returns fragment_general_list when the
     * manufacturer matches, and fragment_general_list_with_tab otherwise. Ids stored as -1, and
     * unlisted ids, return -1 from either table.
     */
    public static int getFragmentId(int moduleId) {
        if ("amazon".equalsIgnoreCase(Build.MANUFACTURER)) {
            return amazonFragmentIds.get(moduleId, -1);
        }
        return fragmentIds.get(moduleId, -1);
    }

    /**
     * Example: module_entry_triage_printer is stored as -1, so this returns false.
     */
    public static boolean hasActionMenu(int moduleId) {
        return actionMenuIds.get(moduleId, -1) != -1;
    }

    /**
     * Returns -1 when there is no menu, so a caller must test for -1 or call hasActionMenu before
     * inflating the result.
     */
    public static int getActionMenuId(int moduleId) {
        return actionMenuIds.get(moduleId, -1);
    }

    /**
     * True only for ids with a real context menu, such as the list screens. The detail, scan and
     * settings entries all store -1.
     */
    public static boolean hasContextMenu(int moduleId) {
        return contextMenuIds.get(moduleId, -1) != -1;
    }

    /**
     * Returns -1 for ids stored as -1 and for unlisted ids.
     */
    public static int getContextMenuId(int moduleId) {
        return contextMenuIds.get(moduleId, -1);
    }

    /**
     * Uses 0 as the default, so any id missing from levelFlags counts as a root. Only ids stored
     * with level 1 return false.
     */
    public static boolean isRootModule(int moduleId) {
        return levelFlags.get(moduleId, 0) == 0;
    }
}

/*
 * Hosts the printer selection flow. onCreate reads the launching intent to choose between printing
 * and releasing a held job, opens the matching first screen through PrintLauncher, and picks a
 * presenter from the online field. The hosted screens then call back through the implemented
 * interfaces to open detail, list, scan and saved-printer screens. They also hand mail, link and
 * map requests to other apps and share one lazily created location delegate. The mode, printer id
 * and service URL set in onCreate are what the getters report to those screens.
 */
package app.printer;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.sollavik.mobile.library.v4.datatype.PrinterSelectionUsage;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import common.UrlUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The PrinterSelectionActivity class is responsible for the processing and selection of printer.
 */
public abstract class PrinterSelectionActivity extends BaseActivity implements SelectionSource,
        ProgressDelegate, PrinterCallback2, CheckStateListener, SearchDelegate {

    /**
     * Empty in print mode; in release mode it holds the value stored under key_printer_id in the
     * job's attributes.
     */
    private String printerId;
    private PrinterSelectionUsage selectionUsage;
    /**
     * Set only in release mode and null otherwise.
     */
    private String serviceUrl;

    private Presenter presenter;
    /**
     * The value PrintLauncher.launch returned for the first screen; it stays 0 when the activity
     * starts without an intent.
     */
    private int requestId;
    /** The device locations the nearby printer screen searches around. */
    private LocationSearchDelegate locations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectionUsage = PrinterSelectionUsage.TO_PRINT;
        printerId = "";

        Intent intent = getIntent();
        if (intent != null) {
            PrinterSelectionUsage prevSelectionUsage = (PrinterSelectionUsage) intent
                    .getParcelableExtra("arg_printer_selector_usage");
            PONPrintJobInfo printJobInfo = (PONPrintJobInfo) intent
                    .getParcelableExtra("arg_print_job_info");
            String sUrl = intent.getStringExtra("arg_service_url");
            // Release mode needs both extras, and only the usage extra's presence matters because
            // its value is never read. If either is missing, print mode is used.
            if (prevSelectionUsage != null && printJobInfo != null) {
                selectionUsage = PrinterSelectionUsage.TO_RELEASE;
                printerId = printJobInfo.attributes.get("key_printer_id");
                serviceUrl = sUrl;

                Bundle bundle = new Bundle();
                bundle.putParcelable("arg_printer_selector_usage", PrinterSelectionUsage.TO_RELEASE);
                bundle.putString("arg_printer_id", printerId);

                int moduleId = moduleEntryFor(selectionUsage);
                requestId = PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                        this, moduleId, bundle);
            } else {
                selectionUsage = PrinterSelectionUsage.TO_PRINT;

                Bundle bundle = new Bundle();
                bundle.putParcelable("arg_printer_selector_usage", PrinterSelectionUsage.TO_PRINT);

                int moduleId = moduleEntryFor(selectionUsage);
                requestId = PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                        this, moduleId, bundle);
            }
        }

        // Chosen after the first screen is launched, from the online field, which this class does
        // not declare.
        if (online) {
            presenter = new OnlinePresenter();
        } else {
            presenter = new OfflinePresenter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // A missing instance is created just so its needsRefresh flag can be cleared. After onStop, all
        // four holders exist and are inactive.
        if (PrintSettings.instance == null) {
            PrintSettings.instance = new PrintSettings();
        }
        PrintSettings.instance.needsRefresh = false;

        if (ReleaseSettings.instance == null) {
            ReleaseSettings.instance = new ReleaseSettings();
        }
        ReleaseSettings.instance.needsRefresh = false;

        // AppSession is reached through getInstance rather than through a null-checked static
        // field.
        AppSession sessionRef = AppSession.getInstance();
        sessionRef.needsRefresh = false;

        if (PrinterCache.instance == null) {
            PrinterCache.instance = new PrinterCache();
        }
        PrinterCache.instance.needsRefresh = false;

    }

    @Override
    protected final Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected final int getCurrentModuleId() {
        return requestId;
    }

    /**
     * Any usage other than TO_RELEASE, including null, maps to the nearby printer screen.
     */
    public int moduleEntryFor(PrinterSelectionUsage usage) {
        if (usage == PrinterSelectionUsage.TO_PRINT) {
            return R2.IdRes.module_entry_nearby_printer;
        }
        if (usage == PrinterSelectionUsage.TO_RELEASE) {
            return R2.IdRes.module_entry_release_printer_info;
        }
        return R2.IdRes.module_entry_nearby_printer;
    }

    @Override
    public final PrinterSelectionUsage getSelectionUsage() {
        return selectionUsage;
    }

    @Override
    public final String getPrinterId() {
        return printerId;
    }

    @Override
    public final String getServiceUrl() {
        return serviceUrl;
    }

    // The printer lists, detail and scan screens shown here call back through these.

    @Override
    public final void openPrinterDetails(ArrayList records, boolean showMap) {
        Bundle args = new Bundle();
        int moduleId = R2.IdRes.module_entry_triage_printer;
        // One record opens the local detail screen for it, two or more open the triage screen with
        // the whole list, and an empty list opens nothing. Records must be Parcelable, since they
        // are cast and copied as such.
        if (records.size() == 1) {
            args.putParcelable("arg_printer_record", (Parcelable) records.get(0));
            moduleId = R2.IdRes.module_entry_local_printer_detail;
        } else if (records.size() > 1) {
            args.putParcelableArrayList("arg_aux_printer_records", new ArrayList<Parcelable>(records));
        } else {
            return;
        }
        // The map is forced on in single-pane layout; in two-pane layout it follows showMap, so
        // showMap false gives false.
        args.putBoolean("arg_show_map_by_policy", showMap || !isTwoPane());
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, moduleId, args);
    }

    /**
     * A scanned printer link ("pid" and "surl" in its query) lists the printers it names.
     */
    @Override
    public final void handleInput(String link) {
        // For a link with pid=P and surl=S, the triage screen gets P as arg_printer_id and S as
        // arg_service_url. A parameter absent from the link is stored as whatever the parsed map
        // returns for it.
        Map<String, String> query = UrlUtils.parseQuery(link);
        Bundle args = new Bundle();
        args.putString("arg_printer_id", query.get("pid"));
        args.putString("arg_service_url", query.get("surl"));
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this,
                R2.IdRes.module_entry_triage_printer, args);
    }

    @Override
    public final void launchQrScan() {
        onProgress(R2.IdRes.module_entry_qr_code_scan);
    }

    /**
     * Routes to the NFC scan screen through the same onProgress path that launchQrScan uses for QR
     * scanning.
     */
    @Override
    public final void dismiss() {
        onProgress(R2.IdRes.module_entry_nfc_code_scan);
    }

    /**
     * Opens the given module in the primary container with an empty argument bundle.
     */
    @Override
    public final void onProgress(int moduleId) {
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, moduleId, new Bundle());
    }

    @Override
    public final void openPrinterList() {
        // Uses the shorter PrintLauncher.launch form, without the two-pane flag or fragment id,
        // and reopens the first screen of the current selection mode.
        PrintLauncher.launch(this, getPrimaryContainerId(), moduleEntryFor(selectionUsage));
    }

    @Override
    public final void openSavedPrinters() {
        // Does nothing in single-pane layout.
        if (isTwoPane()) {
            PrintLauncher.launch(this, getPrimaryContainerId(), R2.IdRes.module_entry_saved_printer);
        }
    }

    @Override
    public final void sendEmail(String address) {
        // Builds a mailto URI for the address and lets the user pick a mail app from an untitled
        // chooser.
        startOutside(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)), null));
    }

    @Override
    public final void openUrl(String url) {
        startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public final void openMap(PONPrinter printer) {
        // Both address and organization are needed, otherwise nothing opens. For location loc and
        // display name Name the URI is geo:0,0?q=loc(Name).
        if (printer.address != null && printer.organization != null) {
            startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="
                    + printer.address.location + "(" + printer.organization.displayName + ")")));
        }
    }

    /**
     * Starting an intent that no installed app handles throws ActivityNotFoundException; catching
     * it turns that request into a no-op instead of a crash.
     */
    private void startOutside(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app for it
        }
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        // Unchecking acts like the back button; checking does nothing.
        if (!isChecked) {
            onBackPressed();
        }
    }

    @Override
    public final void addListener(LocationListener listener) {
        // The delegate is created on the first addListener call, and the location methods below
        // use it directly. A listener must therefore be added before any of them is called.
        if (locations == null) {
            locations = new LocationSearchDelegate(this);
        }
        locations.addListener(listener);
    }

    @Override
    public final void removeListener(LocationListener listener) {
        locations.removeListener(listener);
    }

    @Override
    public final Location getLastLocation() {
        return locations.getLastLocation();
    }

    @Override
    public final int getLocationStatus() {
        return locations.getLocationStatus();
    }

    @Override
    public final int updateStatus(String provider, int status) {
        return locations.updateStatus(provider, status);
    }

    @Override
    public final void onStateReset() {
        finish();
    }
}

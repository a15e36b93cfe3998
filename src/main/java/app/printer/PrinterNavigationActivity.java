/*
 * Routes the print screens' events to where they go. Many handlers put their arguments in a Bundle
 * under "arg_..." keys and call PrintLauncher.launch with a module id, the two-pane flag and
 * container ids; others start activities or system intents directly. The account-list,
 * release-selector and job-accounting openers fill pendingConfigCallback, which
 * onConfigurationResult, onActivityResult and onPrintOptionsResult drain. The print-settings
 * opener fills pendingPrinterCallback, which setChecked drains. Each slot holds one listener, so
 * opening a second screen replaces whoever was waiting.
 */
package app.printer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.sollavik.mobile.library.v4.datatype.PrinterSelectionUsage;
import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceStatus;
import com.sollavik.mobile.library.v4.object.setting.PrinterSearchAction;
import com.sollavik.mobile.library.v4.object.setting.RemoteQueueMonitorAction;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

import common.ActionType;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PrinterNavigationActivity extends PrintingBaseActivity
    implements PrintJobHost,
        PrinterSettingsListener,
        PrinterListener,
        PrintJobDelegate,
        PrinterPickerListener,
        ServiceSelectionListener,
        AccountListDelegate,
        PrintOptionsListener,
        PrintDialogListener,
        ProgressDelegate,
        PrintJobListener2,
        PrinterCallback2,
        PrintOptionsDelegate,
        SearchResultHandler{

    /**
     * Listener for the print settings screen; setChecked delivers one result to it and then clears
     * it.
     */
    private PrintOptionsDelegate pendingPrinterCallback;
    /**
     * Listener waiting on the account list, the release printer picker or the job accounting
     * inputs. A USER_ACCOUNT_MATCH configuration result or an OK result for request 1022 delivers
     * to it once and clears it. onPrintOptionsResult delivers to it without clearing it.
     */
    private PrintJobListener2 pendingConfigCallback;

    /**
     * Used to lay out the item screen again after search, remote-queue or account-match
     * configuration results.
     */
    public abstract Presenter getNavigator();

    /**
     * Opens the account list with the action under "arg_printer_search_job". The listener is
     * stored after the launch and gets the result when onConfigurationResult sees
     * USER_ACCOUNT_MATCH.
     */
    @Override
    public final void applySettings(UserConfigurationActionBase action, PrintJobListener2 listener) {
        Bundle args = new Bundle();
        args.putParcelable("arg_printer_search_job", action);
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                this, R2.IdRes.module_entry_account_list, args);
        pendingConfigCallback = listener;
    }

    public abstract int getLayoutId();

    /**
     * A null action is ignored; otherwise resume stands in for isSave in onConfigurationResult.
     */
    @Override
    public final void handle(RemoteQueueMonitorAction action, boolean resume) {
        if (action != null) {
            onConfigurationResult(action, resume);
        }
    }

    /**
     * Passes the intent's extras, or an empty Bundle when it has none, to the account list with
     * the action added; unlike applySettings, no listener is stored here.
     */
    @Override
    public final void handle(Intent settings, RemoteQueueMonitorAction action) {
        Bundle args = settings.getExtras() != null ? settings.getExtras() : new Bundle();
        args.putParcelable("arg_printer_search_job", action);
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                this, R2.IdRes.module_entry_account_list, args);
    }

    /**
     * Unchecking acts as Back; checking does nothing.
     */
    @Override
    public void onCheckedChanged(boolean isChecked) {
        if (!isChecked) {
            onBackPressed();
        }
    }

    /**
     * finish runs first so this activity leaves the stack. CLEAR_TOP closes any activities above
     * an existing main activity. The extra key is the package name followed by
     * ".arg_show_main_UI".
     */
    @Override
    public final void onStateReset() {
        finish();
        Intent intent = new Intent(this, getMainActivityClass())
                .setAction(Intent.ACTION_MAIN)
                .putExtra(getPackageName() + ".arg_show_main_UI", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * A null action means cancel: go back and, in two-pane layout, put the account list back in
     * the primary container. For PRINTER_SEARCH and REMOTE_QUEUE_MONITOR the action must be a
     * PrinterSearchAction, since it is cast without a check. Any other action type only goes back.
     */
    @Override
    public final void onConfigurationResult(UserConfigurationActionBase action, boolean isSave) {

        boolean handled = false;

        if (action == null) {
            onBackPressed();

            if (isTwoPane()) {
                PrintLauncher.launch(this, getPrimaryContainerId(), R2.IdRes.module_entry_account_list);
            }
            return;
        }

        int actionType = action.getActionType();
        if (actionType == ActionType.PRINTER_SEARCH
                || actionType == ActionType.REMOTE_QUEUE_MONITOR) {
            PrinterSearchAction searchAction = (PrinterSearchAction) action;
            getNavigator().layoutItem(this, getFragmentId(), getLayoutId());
            handled = true;
            if (isSave) {
                // Only a saved search with a non-empty filter opens printer triage: filter becomes
                // "arg_printer_id", title becomes "arg_service_url", and scope goes through
                // Boolean.valueOf into "arg_direct_print".
                if (searchAction.filter != null && !searchAction.filter.isEmpty()) {
                    Bundle extras = new Bundle();
                    extras.putString("arg_printer_id", searchAction.filter);
                    extras.putString("arg_service_url", searchAction.title);
                    extras.putBoolean("arg_direct_print", Boolean.valueOf(searchAction.scope));
                    PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                            this, R2.IdRes.module_entry_triage_printer, extras);
                }
            }
        } else if (actionType == ActionType.USER_ACCOUNT_MATCH) {
            if (pendingConfigCallback != null) {
                PrintJobListener2 listener = pendingConfigCallback;
                // The slot is cleared before the call, so a listener that registers a new pending
                // callback keeps it.
                pendingConfigCallback = null;
                listener.onConfigurationResult(action, isSave);
            }
            getNavigator().layoutItem(this, getFragmentId(), getLayoutId());
            handled = true;
        }

        if (!handled) {
            onBackPressed();
        }
    }

    /**
     * type is a module id. Job history opens its own activity, and the e-mail entry is an R.id
     * value, unlike the R2 ids. Every other id is launched as a module with an empty Bundle.
     */
    @Override
    public final void onProgress(int type) {
        if (R2.IdRes.module_entry_print_job_history == type) {
            startActivity(new Intent(this, getTargetActivityClass()));
            return;
        }
        // E-mail has no module: the mail composer opens.
        if (R.id.module_entry_email == type) {
            // An empty address leaves the recipient blank.
            sendEmail("");
            return;
        }

        Bundle extras = new Bundle();
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                this, type, extras);
    }

    @Override
    public final void openServiceDetail(PONServiceStatus status) {
        Bundle args = new Bundle();
        args.putParcelable("arg_service_info", status);
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                this, R2.IdRes.module_entry_service_detail_edit, args);
    }

    @Override
    public final void openServiceList() {
        // Does nothing in single-pane layout.
        if (isTwoPane()) {
            PrintLauncher.launch(this, getPrimaryContainerId(), R2.IdRes.module_entry_service_list);
        }
    }

    /**
     * Both the account and the action that led here go to the account editor.
     */
    @Override
    public final void openAccountDetail(PONAccount account, UserConfigurationActionBase action) {
        Bundle args = new Bundle();
        args.putParcelable("arg_account_info", account);
        args.putParcelable("arg_printer_search_job", action);

        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                this, R2.IdRes.module_entry_account_detail_edit, args);
    }

    @Override
    public final void openPrintJobDetail(PONPrintJobInfo object) {
        Bundle args = new Bundle();
        args.putParcelable("arg_print_job_info", object);
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                this, R2.IdRes.module_entry_print_job_detail, args);
    }

    /**
     * Acts only in two-pane layout and only while the detail container holds no fragment, so a
     * detail already shown is not replaced.
     */
    @Override
    public final void openPrintJobDetailIfNew(PONPrintJobInfo object) {
        if (isTwoPane() && getFragmentManager().findFragmentById(getFragmentId()) == null) {
            openPrintJobDetail(object);
        }
    }

    /**
     * Opens the shared web page module for job authentication. openWebRelease uses the same
     * module, told apart by the title, the view id under "arg_ga_view_id" and the data passed.
     */
    @Override
    public final void openAuthorizationPage(String url, PONPrintJobInfo printJob) {
        Bundle args = new Bundle();
        args.putString("arg_web_page_title", getString(R2.StringRes.TITLE_AUTHJOB));
        args.putString("arg_url_path", url);
        args.putInt("arg_ga_view_id", R2.IdRes.module_entry_print_job_authenticate);
        args.putString("arg_module_usage", "printer_sollavik");
        args.putParcelable("arg_module_data", printJob);

        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this,
                R2.IdRes.module_entry_user_authen_author_page, args);
    }

    /**
     * Opens the same web page module as openAuthorizationPage, with the releasing title, the
     * release view id and login details. userName goes under "arg_login_web_url", the password
     * bytes under "arg_login_web_credential" and the queue action under "arg_printer_search_job".
     */
    @Override
    public final void openWebRelease(String url, PONPrintJobInfo printJob, String userName, byte[] password,
                               RemoteQueueMonitorAction queue) {
        Bundle args = new Bundle();
        args.putString("arg_web_page_title", getString(R2.StringRes.LABEL_RELEASING));
        args.putString("arg_url_path", url);
        args.putInt("arg_ga_view_id", R2.IdRes.module_entry_print_job_web_release);
        args.putString("arg_module_usage", "printer_sollavik");
        args.putParcelable("arg_module_data", printJob);

        args.putString("arg_login_web_url", userName);
        args.putByteArray("arg_login_web_credential", password);
        args.putParcelable("arg_printer_search_job", queue);

        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this,
                R2.IdRes.module_entry_user_authen_author_page, args);
    }

    /**
     * Starts the document activity with no extras and expects no result.
     */
    @Override
    public final void openReleaseSelector() {
        startActivity(new Intent(this, getDocumentActivityClass()));
    }

    /**
     * The enum is cast to Parcelable so putExtra picks the Parcelable overload. parent becomes the
     * pending listener, replacing any earlier one, and onActivityResult hands it the chosen
     * printer.
     */
    @Override
    public final void openReleaseSelectorForResult(PrintJobDetailFragment2 parent,
                                               PONPrintJobInfo extValue,
                                               String params) {
        Intent intent = new Intent(this, getDocumentActivityClass());
        intent.putExtra("arg_print_job_info", extValue);
        intent.putExtra("arg_printer_selector_usage", (Parcelable) PrinterSelectionUsage.TO_RELEASE);
        intent.putExtra("arg_service_url", params);
        // 1022: request code for picking the printer to release to
        startActivityForResult(intent, 1022);
        pendingConfigCallback = parent;
    }

    /**
     * An empty list does nothing, and so does a single null record. One record opens local printer
     * detail; two or more open triage with all records. The map flag is false only in two-pane
     * layout with useDefaultMap false.
     */
    @Override
    public final void openPrinterDetails(ArrayList result, boolean useDefaultMap) {
        if (result.size() == 1) {
            PONPrinterRecord record = (PONPrinterRecord) result.get(0);
            if (record != null) {
                Bundle args = new Bundle();
                args.putParcelable("arg_printer_record", record);
                args.putBoolean("arg_show_map_by_policy", useDefaultMap || !isTwoPane());
                PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                        this, R2.IdRes.module_entry_local_printer_detail, args);
            }
        } else if (result.size() > 1) {
            Bundle args = new Bundle();
            // putParcelableArrayList takes an ArrayList<Parcelable>, so the raw list is copied
            // into one.
            ArrayList<Parcelable> records = new ArrayList<>();
            records.addAll(result);
            args.putParcelableArrayList("arg_aux_printer_records", records);
            args.putBoolean("arg_show_map_by_policy", useDefaultMap || !isTwoPane());
            PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                    this, R2.IdRes.module_entry_triage_printer, args);
        }
    }

    @Override
    public final void onPrinterChanged(PONPrinter printer) {

    }

    /**
     * Uses the PrintLauncher overload without pane and container ids; the fragment waits in
     * pendingPrinterCallback until setChecked is called.
     */
    @Override
    public final void applySettings(PONPrinter printer, HashMap parameters, BasePrintFragment listener) {
        Bundle args = new Bundle();
        args.putParcelable("arg_printer", printer);
        args.putSerializable("arg_parameters", parameters);
        PrintLauncher.launch(this, R2.IdRes.module_entry_print_settings, args);
        pendingPrinterCallback = listener;
    }

    /**
     * The job accounting inputs report back through onPrintOptionsResult.
     */
    @Override
    public final void applySettings(PONPrinter printer, HashMap<String, String> parameters, PrintJobListener2 listener) {
        Bundle args = new Bundle();
        args.putParcelable("arg_printer", printer);
        args.putSerializable("arg_parameters", parameters);
        PrintLauncher.launch(this, R2.IdRes.module_entry_job_accounting_inputs, args);
        pendingConfigCallback = listener;
    }

    /**
     * The listener is kept after delivery, so later results reach it too until another opener
     * replaces it.
     */
    @Override
    public final void onPrintOptionsResult(boolean confirmed) {
        if (pendingConfigCallback != null) {
            pendingConfigCallback.onPrintOptionsResult(confirmed);
        }
    }

    /**
     * Delivers once and clears, so a second call does nothing until print settings are opened
     * again through applySettings.
     */
    @Override
    public final void setChecked(boolean isChecked) {
        if (pendingPrinterCallback != null) {
            pendingPrinterCallback.setChecked(isChecked);
            pendingPrinterCallback = null;
        }
    }


    @Override
    public final void openUrl(String url) {
        try {
            // When no app handles the view intent, nothing opens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            //app not found
        }
    }

    @Override
    public final void sendEmail(String email) {
        try {
            // The chooser lets the user pick a mail app for the mailto address.
            Intent intent = Intent.createChooser(
                    new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
                    , "Send email...");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //app not found
        }
    }

    @Override
    public final void openMap(PONPrinter printer) {
        try {
            // The query is the printer location followed by the organization's display name in
            // parentheses; location "Main St 1" and name "HQ" give "Main St 1(HQ)". A null
            // printer, address or organization lands in the NullPointerException catch, and no map
            // opens.
            String addr = printer.address.location;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?q=" + addr + "("
                            + printer.organization.displayName + ")"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //map app not installed
        } catch (NullPointerException e) {
            //map addr is null
        }
    }

    /** Opens the printer picker to choose the printer from. */
    @Override
    public final void openPrinterList() {
        startActivity(new Intent(this, getPrinterListClass()));
    }

    @Override
    public final void openSavedPrinters() {
        // Does nothing in single-pane layout.
        if (isTwoPane()) {
            PrintLauncher.launch(this, getPrimaryContainerId(), R2.IdRes.module_entry_saved_printer);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only an OK result for request 1022 with a waiting listener is delivered, taken from the
        // "arg_printer" extra. A cancelled picker leaves the listener pending. super is called in
        // every case.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1022) {
                if (null != pendingConfigCallback) {
                    PONPrinter printer = resultData.getParcelableExtra("arg_printer");
                    pendingConfigCallback.onPrinterChanged(printer);
                    pendingConfigCallback = null;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }
}

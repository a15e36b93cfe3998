/*
 * Lists the printers to choose between on the triage screen. Records passed in the arguments are
 * shown at once, while a printer id alone starts a background search for that printer through the
 * shared PrinterSearchSetup. refreshContent fills the list only while the adapter is empty, and
 * releaseContent cancels tasks registered under ServicePrinterLoadTask's class name.
 */
package app.printer;

import android.os.Bundle;
import android.view.View;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The printers to choose from: those handed over by a list ("arg_aux_printer_records"), or the
 * printer a printer link names ("arg_printer_id" on the service "arg_service_url"), looked up on
 * its service. A tap opens the chosen printer.
 */
public class PrinterTriageScreen extends AbstractPrinterListFragment {

    @Override
    public int getMode() {
        return R2.IdRes.module_entry_triage_printer;
    }

    /**
     * The chosen printer is shown with a map unless the opener said otherwise.
     */
    @Override
    protected boolean isSelectionEnabled() {
        Bundle args = getArguments();
        // Missing arguments also count as true, so the map is shown unless the flag is explicitly
        // false.
        return args == null || args.getBoolean("arg_show_map_by_policy", true);
    }

    @Override
    protected boolean hasContent() {
        return true;
    }

    @Override
    protected boolean isUpdatable() {
        return false;
    }

    @Override
    protected void refreshContent() {
        Bundle args = getArguments();
        // Loading only into an empty adapter keeps repeated refreshes from adding the same
        // printers twice.
        if (args == null || !getListAdapter().isEmpty()) {
            getListView().setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<PONPrinterRecord> records = args.getParcelableArrayList("arg_aux_printer_records");
        String printerId = args.getString("arg_printer_id");
        // Handed-over records win when both records and a printer id are present.
        if (records != null) {
            for (PONPrinterRecord record : records) {
                addRecord(record);
            }
            getListView().setVisibility(View.VISIBLE);
        } else if (printerId != null) {
            String serviceUrl = args.getString("arg_service_url");
            String userLang = getString(R2.StringRes.USER_LANG);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("searchPrinterNum", printerId);
            params.put("arg_service_url", serviceUrl);
            params.put("userLang", userLang);
            // The same language goes under both keys, and the search starts at page 1.
            params.put("userLanguage", userLang);
            params.put("pageNum", "1");
            // The shared setup is created on first use and reused by later searches.
            if (PrinterSearchSetup.INSTANCE == null) {
                PrinterSearchSetup.INSTANCE = new PrinterSearchSetup();
            }
            // A non-empty service URL selects "arg_designated_service"; a null or empty one
            // selects the other scope.
            String search = serviceUrl != null && !serviceUrl.isEmpty()
                    ? "arg_designated_service" : "arg_private_otherwise_universal_services";
            PrinterSearchSetup.INSTANCE.startTask(getActivity(), this, new PrinterJob(params, search));
        }
    }

    @Override
    protected void releaseContent() {
        // Checked so that leaving the screen never creates the setup just to cancel.
        if (PrinterSearchSetup.INSTANCE != null) {
            PrinterSearchSetup.INSTANCE.cancel(ServicePrinterLoadTask.class.getName());
        }
    }
}

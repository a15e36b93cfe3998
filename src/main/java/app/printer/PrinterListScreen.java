/*
 * Manages the list of saved printers. Tapping a row makes that printer the default and closes the
 * activity, the multi-select actions discard printers or set a default, and the menu either
 * reloads the list or deletes every entry. The SavedPrinterStore singleton supplies the adapter
 * and launches the load and delete tasks. refreshContent starts a load when needed, and
 * releaseContent cancels both load tasks by class name. The default printer is kept in
 * DefaultPrinterStore twice: once as the record and once as a "host@name" string under the
 * "savedPrinters" key.
 */
package app.printer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

public class PrinterListScreen extends PrinterListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set our own click listener
        ListView list = getListView();
        // This screen has no paging, so the footer is removed; onFooterClicked does nothing and
        // getPageSize returns 0.
        list.removeFooterView(footView);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final synchronized void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PONPrinterRecord selectedPrinter = null;

                // A position at or beyond the adapter's count is ignored, so nothing is saved and
                // the activity stays open.
                if (adapter != null && position < adapter.getCount()) {
                    selectedPrinter = adapter.getItem(position);
                    saveSelectedPrinter(selectedPrinter);
                    getActivity().finish();
                }
            }

        });
        // Modal multiple choice lets several rows be checked at once; onDiscard and onSetDefault
        // read them back through getCheckedItemPositions.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

    }

    @Override
    protected final boolean hasContent() {
        return true;
    }

    @Override
    public final int getMode() {
        return R2.IdRes.module_entry_saved_printer;
    }

    @Override
    protected final void onFooterClicked() {
        // nothing
    }

    @Override
    protected final void onDiscard() {
        String userLang = getString(R2.StringRes.USER_LANG);
        ListView list = getListView();
        SparseBooleanArray selectedPositions = list.getCheckedItemPositions();
        // calculate selected names
        ArrayList<String> selectedNames = new ArrayList<String>();
        PrinterListAdapter myApater = (PrinterListAdapter) getListAdapter();
        ArrayList<PONPrinterRecord> selectedPrinters = new ArrayList<PONPrinterRecord>();
        // Set when any checked printer is the current default, so the default is cleared once,
        // after all the removals.
        boolean deletingDefault = false;

        // Records are collected first and removed from the adapter only after the loop; removing
        // inside the loop would shift later positions away from the checked indexes.
        for (int i = 0, count = getListAdapter().getCount(); i < count; i++) {
            if (selectedPositions.get(i)) {
                PONPrinterRecord printer = myApater.getItem(i);
                selectedNames.add(printer.printerName);
                selectedPrinters.add(printer);
                if (DefaultPrinterStore.getInstance().isDefaultPrinter(getActivity(), userLang, printer)) {
                    deletingDefault = true;
                }
            }
        }

        // start to send API call
        SavedPrinterStore.getInstance().startTask(getActivity(), this, selectedNames);
        // The rows are removed locally right after the delete task starts, without waiting for its
        // result.
        for (PONPrinterRecord p : selectedPrinters) {
            myApater.remove(p);
        }

        if (deletingDefault) {
            DefaultPrinterStore.getInstance().clearDefaultPrinter(getActivity());
        }
    }

    @Override
    protected final void onSetDefault() {
        ListView list = getListView();
        SparseBooleanArray selectedPositions = list.getCheckedItemPositions();
        // find the first selected printer
        PONPrinterRecord selectedPrinter = null;
        PrinterListAdapter myApater = (PrinterListAdapter) getListAdapter();

        // Stops at the first checked position. If nothing is checked, selectedPrinter stays null
        // and saveSelectedPrinter does nothing.
        for (int i = 0, count = getListAdapter().getCount(); i < count; i++) {
            if (selectedPositions.get(i)) {
                selectedPrinter = myApater.getItem(i);
                break;
            }
        }

        saveSelectedPrinter(selectedPrinter);
    }

    private void saveSelectedPrinter(PONPrinterRecord selectedPrinter) {
        if (selectedPrinter != null) {
            // For example, host "srv1" and printer "lab" give "srv1@lab".
            String combinePrinterName = selectedPrinter.hostName + "@" + selectedPrinter.printerName;
            DefaultPrinterStore.getInstance().setDefaultPrinter(getActivity(), selectedPrinter);
            DefaultPrinterStore.saveDefaultPrinter(getActivity(), "savedPrinters", combinePrinterName);
        }
    }

    @Override
    protected final boolean isUpdatable() {
        return false;
    }

    @Override
    protected final int getPageSize() {
        return 0;
    }

    @Override
    protected final void refreshContent() {
        SavedPrinterStore loader = SavedPrinterStore.getInstance();

        // A load runs when the store flags needsRefresh or when the list has no rows yet.
        if (loader.needsRefresh || getListAdapter().isEmpty()) {
            String userLang = getString(R2.StringRes.USER_LANG);
            loader.startTask(getActivity(), this, userLang);
        }
    }

    @Override
    protected final void releaseContent() {
        PrinterTaskLauncher launcher = SavedPrinterStore.getInstance();
        launcher.cancel(SavedPrinterLoadTask.class.getName());
        launcher.cancel(PrinterListLoadTask.class.getName());
    }

    @SuppressWarnings("rawtypes")
    @Override
    final SearchQueryBase getSelectionSource() {
        // no selection as this screen is for management
        return null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    final StringSetLookup getAdapterFactory() {
        return SavedPrinterStore.getInstance();
    }

    @Override
    final boolean isSingleSelection() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Reloads unconditionally, unlike refreshContent, which checks needsRefresh first.
        if (id == R2.IdRes.action_update_list) {
            String userLang = getString(R2.StringRes.USER_LANG);
            SavedPrinterStore.getInstance().startTask(getActivity(), this, userLang);
            return true;
        } else if (id == R2.IdRes.action_generic_discard) {
            AlertDialog.Builder exitDialog = new AlertDialog.Builder(getActivity());

            exitDialog.setMessage(R2.StringRes.MESSAGE_DELETE_ALL).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Passing a null name list, cast so the list overload of startTask is chosen,
                    // requests deletion of every entry. The adapter is then emptied at once.
                    SavedPrinterStore.getInstance().startTask(getActivity(), PrinterListScreen.this, (ArrayList<String>) null);
                    PrinterListAdapter myApater = (PrinterListAdapter) getListAdapter();
                    myApater.clear();
                    // clear default printer too after delete all clicked by user
                    DefaultPrinterStore.getInstance().clearDefaultPrinter(getActivity());
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = exitDialog.create();
            alert.show();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}

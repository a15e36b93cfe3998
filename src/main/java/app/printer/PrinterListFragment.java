/*
 * Shows printer records in a ListView with a footer that subclasses drive through paging size,
 * adapter factory and a footer action. Records arrive through onRecord and addPrinter and are
 * removed by clearRecords. onUpdateStarted and onUpdateFinished switch the footer between a
 * progress bar and a result count, with an optional "more" action. A row tap either returns the
 * printer to the caller or hands it to the saved or default store, depending on the activity's
 * selection usage and module kind. onActivityCreated must run first, because it installs the
 * footer and adapter that the other callbacks use.
 */
package app.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavik.mobile.library.v4.datatype.PrinterSelectionUsage;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class PrinterListFragment extends AbstractPrinterSelectorBinder
implements PrinterSelector {

  /**
   * Assigned at the end of onActivityCreated and null before then; the row click handler checks
   * for null.
   */
  protected PrinterListAdapter adapter;
  /**
   * Holds the info text, action text and progress bar that the update callbacks toggle.
   */
  protected View footView;

  /**
   * Combined with the fixed maximum of 25 in onUpdateFinished to decide whether to offer more
   * results.
   */
  abstract int getPageSize();

  abstract StringSetLookup getAdapterFactory();

  abstract boolean isSingleSelection();

  abstract SearchQueryBase getSelectionSource();

  abstract void onFooterClicked();

  /**
   * Passed to the adapter; subclasses override it to turn off multiple selection.
   */
  protected boolean canSelectMultiple() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  @SuppressLint("InflateParams")
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final Activity activity = getActivity();
    // The hosting activity must implement ActionBarHost, or this cast throws.
    bindTabs((ActionBarHost) activity, getView(), getMode());

    final LayoutInflater inflater
    = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View footView
    = inflater.inflate(R.layout.list_item_printer_footview, null);
    footView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onFooterClicked();
      }
    });
    // The footer starts out not clickable; onUpdateFinished enables it only when more results are
    // available.
    footView.setClickable(false);

    ListView listView = getListView();
    // The footer is added before the adapter is set, which older platform versions require.
    listView.addFooterView(footView);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public synchronized void onItemClick(
          AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the record count, such as the footer row, are ignored.
        if (adapter == null || position >= adapter.getCount()) {
          return;
        }
        PONPrinterRecord record
        = adapter.getItem(position);
        Activity activity = getActivity();
        if (activity != null && record != null) {
          PrinterSelectionUsage usage;
          // An activity that does not implement SelectionSource is treated as a print selection.
          if (activity instanceof SelectionSource) {
            usage = ((SelectionSource) activity).getSelectionUsage();
          } else {
            usage = PrinterSelectionUsage.TO_PRINT;
          }
          // For release selection, the chosen printer is sent back as the "arg_printer" extra with
          // RESULT_OK.
          if (usage == PrinterSelectionUsage.TO_RELEASE) {
            Intent intent = new Intent();
            intent.putExtra("arg_printer", record.printer);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
          } else if (usage == PrinterSelectionUsage.TO_PRINT
              && activity instanceof ActivityResultHost) {
            int kind = ((ActivityResultHost) activity).getModuleKind();
            // For print selection, the module kind decides which store receives the record; any
            // other kind stores nothing.
            if (kind == ActivityResultHost.ModuleKind.SAVED_PRINTER) {
              SavedPrinterStore.getInstance().handleRecord(activity, record);
            } else if (kind == ActivityResultHost.ModuleKind.DEFAULT_PRINTER) {
              DefaultPrinterStore store = DefaultPrinterStore.getInstance();
              store.handleRecord(activity, record);
              // Also keeps the record as the store's in-memory default.
              store.defaultPrinter = record;
            }
          }
        }
        activity.finish();
      }
    });
    listView.setVisibility(View.INVISIBLE);
    // Single choice mode means getCheckedItemPositions normally reports at most one checked row
    // for onSave and onSetDefault.
    listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

    this.footView = footView;
    PrinterListAdapter adapter
    = new PrinterListAdapter(
        activity,
        this,
        getAdapterFactory(),
        isSingleSelection(),
        canSelectMultiple());
    setListAdapter(adapter);
    this.adapter = adapter;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    MenuItem menuItem = menu.findItem(R.id.action_nfc_code_search);
    // The NFC item is shown only when it is enabled and the device has an NFC adapter; a disabled
    // item is left as it is.
    if (menuItem != null && menuItem.isEnabled()) {
      NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
      if (nfcAdapter != null) {
        menuItem.setVisible(true);
      } else {
        menuItem.setVisible(false);
      }
    }

    menuItem = menu.findItem(R.id.action_qr_code_search);
    if (menuItem != null) {
      Activity activity = getActivity();
      PrinterSelectionUsage usage;
      if (activity instanceof SelectionSource) {
        usage = ((SelectionSource) activity).getSelectionUsage();
      } else {
        usage = PrinterSelectionUsage.TO_PRINT;
      }
      // Defaults to DEFAULT_PRINTER, so an activity that is not an ActivityResultHost never counts
      // as a saved-printer screen. For example, TO_PRINT with DEFAULT_PRINTER hides the QR item.
      int kind = ActivityResultHost.ModuleKind.DEFAULT_PRINTER;
      if (activity instanceof ActivityResultHost) {
        kind = ((ActivityResultHost) activity).getModuleKind();
      }
      // Show QR code menu item only for either release printer selection screen or saved printer
      // selection screen.
      boolean enabled
      = (usage == PrinterSelectionUsage.TO_RELEASE
      || (usage == PrinterSelectionUsage.TO_PRINT
          && kind == ActivityResultHost.ModuleKind.SAVED_PRINTER));
      if (enabled) {
        menuItem.setVisible(true);
        menuItem.setEnabled(true);
      } else {
        menuItem.setVisible(false);
        menuItem.setEnabled(false);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Activity activity = getActivity();
    int id = item.getItemId();
    // Both items are consumed even when the activity is not a ProgressDelegate.
    if (id == R.id.action_qr_code_search) {
      if (activity instanceof ProgressDelegate) {
        ((ProgressDelegate) activity).launchQrScan();
      }
      return true;
    } else if (id == R.id.action_nfc_code_search) {
      if (activity instanceof ProgressDelegate) {
        ((ProgressDelegate) activity).dismiss();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRecord(Object record) {
    addPrinter((PONPrinterRecord) record);
  }

  @Override
  protected final void onSave() {
    // Saving the checked printers.
    ListView listView = getListView();
    // Collects the printerName of each checked row in list order and passes the names to the
    // saved-printer store's task. The toast shows even when no row is checked.
    SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
    ArrayList<String> records = new ArrayList<String>();
    ArrayAdapter<PONPrinterRecord> listAdapter
    = (ArrayAdapter<PONPrinterRecord>) getListAdapter();
    int count = listAdapter.getCount();
    for (int i = 0; i < count; i++) {
      if (checkedItemPositions.get(i)) {
        String key = listAdapter.getItem(i).printerName;
        records.add(key);
      }
    }

    SavedPrinterStore.getInstance().startTask(
        getActivity(), getSelectionSource(), records);
    Toast
    .makeText(getActivity(), R.string.LABEL_SAVEPRINTER, Toast.LENGTH_SHORT)
    .show();
  }

  @Override
  protected void onSetDefault() {
    // Save the default printer
    ListView listView = getListView();
    SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
    PONPrinterRecord defaultPrinterRecord = null;
    ArrayAdapter<PONPrinterRecord> listAdapter
    = (ArrayAdapter<PONPrinterRecord>) getListAdapter();
    int count = getListAdapter().getCount();
    // Only the first checked row is used; when none is checked, nothing is stored.
    for (int i = 0; i < count; i++) {
      if (checkedItemPositions.get(i)) {
        defaultPrinterRecord = listAdapter.getItem(i);
        break;
      }
    }
    if (defaultPrinterRecord != null) {
      Activity activity = getActivity();
      DefaultPrinterStore store = DefaultPrinterStore.getInstance();
      // The in-memory default is set before the task starts with a one-name list.
      store.defaultPrinter = defaultPrinterRecord;
      ArrayList<String> records = new ArrayList<String>();
      records.add(defaultPrinterRecord.printerName);
      store.startTask(activity, getSelectionSource(), records);
    }
  }

  public void addPrinter(PONPrinterRecord record) {
    // Null records are dropped instead of being added to the adapter.
    if (record != null) {
      ArrayAdapter<PONPrinterRecord> listAdapter
      = (ArrayAdapter<PONPrinterRecord>) getListAdapter();
      listAdapter.add(record);
    }
  }

  @Override
  public final void clearRecords() {
    ArrayAdapter<PONPrinterRecord> listAdapter
    = (ArrayAdapter<PONPrinterRecord>) getListAdapter();
    listAdapter.clear();
  }

  @Override
  public final void onPrintJobInfo(PONPrintJobInfo jInfo) { // NOOP
  }

  @Override
  public final void onUpdateStarted(
      int callerType, int printMsg, String extraInfo) {
    super.onUpdateStarted(callerType, printMsg, extraInfo);

    // getListView throws IllegalStateException once the fragment's content view is gone, hence the
    // catch.
    try {
      ListView listView = getListView();

      if (footView != null && listView != null) {
        // During an update, both footer texts are hidden and the progress bar is shown; the footer
        // cannot be clicked.
        TextView tv
        = (TextView) footView.findViewById(
            R.id.list_item_printer_footview_info_textview);
        tv.setVisibility(View.INVISIBLE);
        tv
        = (TextView) footView.findViewById(
            R.id.list_item_printer_footview_action_textview);
        tv.setVisibility(View.INVISIBLE);

        ProgressBar bar
        = (ProgressBar) footView.findViewById(
            R.id.list_item_printer_footview_progress);
        bar.setVisibility(View.VISIBLE);
        footView.setClickable(false);
      }
    } catch (IllegalStateException e) {
      // ignore if the list is already removed.
    }
  }

  @Override
  public void onUpdateFinished(
      int callerType, int printMsg, String extraInfo) {
    // Fixed limit of 25, parsed from a string on each call.
    int maxCount = Integer.valueOf("25");
    // Returns before super when the fragment is going away, so the base class is not told the
    // update finished.
    if (isRemoving() || isDetached()) {
      return;
    }
    super.onUpdateFinished(callerType, printMsg, extraInfo);
    try {
      ListView listView = getListView();
      if (footView != null && listView != null) {
        ProgressBar bar
        = (ProgressBar) footView.findViewById(
            R.id.list_item_printer_footview_progress);
        bar.setVisibility(View.INVISIBLE);

        ListAdapter listAdapter = listView.getAdapter();
        // This adapter count includes the footer row, hence the - 1 below. For example, 10 records
        // plus the footer give 11, and 10 is shown.
        int fetchedSize = listAdapter.getCount();
        int totalSize = 0;
        // extraInfo carries the total number of results
        if (printMsg == 34052
            && callerType == 0
            && extraInfo != null) {
          totalSize = Integer.valueOf(extraInfo);
        }
        if (printMsg == 34050
            && callerType == 0
            && extraInfo != null) {
          totalSize = Integer.valueOf(extraInfo);
        }
        // With page size 2 and a total of 60, 60 > 25 and 50 < 60, so more is offered. With page
        // size 3, 75 is not below 60, so it is not.
        boolean showMoreResults
        = (totalSize > maxCount && getPageSize() * maxCount < totalSize);
        Locale locale = getResources().getConfiguration().locale;
        String info
        = showMoreResults
        ? String.format(locale, getString(R.string.LABEL_PRINTERSTOTAL),
            fetchedSize - 1, totalSize)
        : String.format(locale, getString(R.string.LABEL_PRINTERSFOUND),
            fetchedSize - 1);
        TextView tv
        = (TextView) footView.findViewById(
            R.id.list_item_printer_footview_info_textview);
        tv.setText(info);
        tv.setVisibility(View.VISIBLE);
        tv
        = (TextView) footView.findViewById(
            R.id.list_item_printer_footview_action_textview);
        // The action text and footer click go together: both are on only when more results exist.
        if (showMoreResults) {
          footView.setClickable(true);
          tv.setVisibility(View.VISIBLE);
        } else {
          footView.setClickable(false);
          tv.setVisibility(View.GONE);
        }
      }
    } catch (IllegalStateException e) {
      // ignore if the list is already removed.
    }
  }

  @Override
  protected final PrinterSelectionUsage getUsage(ActionBarHost host) {
    if (host instanceof SelectionSource) {
      return ((SelectionSource) host).getSelectionUsage();
    } else {
      return PrinterSelectionUsage.TO_PRINT;
    }
  }

  /**
   * Fills search parameters from the activity's selection usage and returns true only for release
   * selection. Release sets searchParentNum to the printer id, adds the service URL and sets
   * showChildren to 1. Any other usage removes searchParentNum and sets showChildren to 0. A
   * non-SelectionSource activity leaves params unchanged and returns false.
   */
  protected static boolean fillSearchParams(Activity activity, HashMap<String, String> params) {
    boolean customerSearch = false;
    if (activity instanceof SelectionSource) {
      SelectionSource source = (SelectionSource) activity;
      PrinterSelectionUsage usage = source.getSelectionUsage();
      params.put("searchParentNum", usage.toString());
      if (usage == PrinterSelectionUsage.TO_RELEASE) {
        params.put("arg_service_url", source.getServiceUrl());
        params.put("searchParentNum", source.getPrinterId());
        params.put("showChildren", "1");
        customerSearch = true;
      } else {
        params.remove("searchParentNum");
        params.put("showChildren", "0");
      }
    }
    return customerSearch;
  }

  @Override
  protected final void updateActionBar(int tabIndex) {
    Activity activity = getActivity();
    if (activity instanceof SelectionSource) {
      if (((SelectionSource) activity).getSelectionUsage() == PrinterSelectionUsage.TO_RELEASE) {
        PrintLauncher.launch(getActivity(), R.id.module_entry_release_printer_info);
      } else {
        PrintLauncher.launch(getActivity(), R.id.module_entry_saved_printer);
      }
    }
  }
}

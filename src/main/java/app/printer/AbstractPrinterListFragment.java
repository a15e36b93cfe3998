/*
 * Shows printer records in a single-choice list and hands a tapped record to the hosting activity.
 * onActivityCreated installs the row click listener and a SimplePrinterInfoAdapter, which
 * addRecord and clearRecords then reach through getListAdapter, so both depend on that setup
 * having run first. Records arrive as plain objects through onRecord and are cast to
 * PONPrinterRecord. A tap wraps the record in a one-element list and passes it, with the
 * subclass's isSelectionEnabled flag, to the activity when the activity implements the listener
 * interfaces.
 */
package app.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.ArrayList;

public abstract class AbstractPrinterListFragment extends ActionModeListFragment implements PrinterSelector {
	
	protected SimplePrinterInfoAdapter adapter;

	@Override
	public final void onPrintJobInfo(PONPrintJobInfo pji) {
		// no callback support
	}

	@Override
	public void onRecord(Object record) {
		// The cast lets null through, and addRecord then drops it; any other type throws
		// ClassCastException.
		addRecord((PONPrinterRecord)record);
	}

    @SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		final Activity activity = getActivity();
		
		ListView listView = getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public synchronized void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Taps at or past the adapter's count, or taps before the adapter exists, are
				// ignored.
				if(adapter != null && position < adapter.getCount()) {
					final PONPrinterRecord printerInfo = adapter.getItem(position);
					Activity activity = getActivity();
					onRecordSelected(activity, printerInfo);
				}
			}
		});
		listView.setVisibility(View.INVISIBLE);
		
        // Set choice mode and custom adapter
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
       
        SimplePrinterInfoAdapter adapter = new SimplePrinterInfoAdapter(activity);
        setListAdapter(adapter);
        this.adapter = adapter;
	}
    
    public void addRecord(PONPrinterRecord record) {
    	if(record == null) return;
    	
    	ListAdapter listAdapter = getListAdapter(); 
        // Relies on the installed adapter being an ArrayAdapter; the cast fails for any other
        // adapter.
        ArrayAdapter<PONPrinterRecord> adapter = (ArrayAdapter<PONPrinterRecord>) listAdapter;
        adapter.add(record);
    }
    
    @Override
    public final void clearRecords() {
    	ListAdapter listAdapter = getListAdapter(); 
        ArrayAdapter<PONPrinterRecord> adapter = (ArrayAdapter<PONPrinterRecord>) listAdapter;
        adapter.clear();
    }
    
    protected final void onRecordSelected(Activity activity, final PONPrinterRecord printerRecord) {
    	
    	ArrayList<PONPrinterRecord> printerRecords = new ArrayList<PONPrinterRecord>();
    	printerRecords.add(printerRecord);
		
    	// The check-state listener is told false before the details are opened, whether or not the
    	// activity also implements the details listener.
    	if(activity instanceof CheckStateListener) {
    		CheckStateListener fragment = (CheckStateListener) activity;
    		fragment.onCheckedChanged(false);
    	}
    	
    	if(activity instanceof PrinterSelectionListener) {
    		PrinterSelectionListener printerSelectionListener = (PrinterSelectionListener)activity;
    		printerSelectionListener.openPrinterDetails(printerRecords, isSelectionEnabled());
    	}
	}

	protected abstract boolean isSelectionEnabled();
	
	@Override
	protected final void updateActionBar(int entry) {
		// The entry argument is not used; every call launches the same module.
		ModuleLauncher.launch(getActivity(), R2.IdRes.module_entry_triage_printer);
	}
}

/*
 * Main menu screen for the printer module. It requires the host activity to implement
 * ProgressDelegate, then forwards each menu button, the barcode-scan icon and the printer info
 * area to that delegate. While the screen is visible it swaps the action bar title for a centred
 * logo, and it restores the title on stop. updatePrinterInfo loads the default printer through the
 * shared DefaultPrinterStore. It then makes the search icon open that printer's details, or clears
 * the icon's click handler when no default is set.
 */
package app.printer;

import app.printer.ResourceIds.LayoutIds;
import app.printer.ResourceIds.StringIds;
import app.printer.ResourceIds.ViewIds;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

public class PrinterMenuFragment extends PrinterInfoFragment implements MenuActionListener {

	private ProgressDelegate delegate;
	
	public PrinterMenuFragment() {}
	
	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);
		// Checking here makes a wrong host activity throw on attach, with a localized message,
		// rather than on the first click.
		if (!(pActivity instanceof ProgressDelegate)) {
			throw new IllegalStateException(
					pActivity.getString(StringIds.label_error_message_activity_does_not_implemnt_delegate));
		}
		delegate = (ProgressDelegate) pActivity;
	}
	
	@Override
	public void onActivityCreated(Bundle pState) {
		super.onActivityCreated(pState);
		
		View rootView = getView();
		if (rootView != null) {
			// Each menu entry is optional in the layout, so a missing view is skipped. A present
			// one reports its own view id to the delegate, which chooses the next step.
			Button button = (Button) rootView.findViewById(ViewIds.module_entry_print_job_history);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public synchronized void onClick(View pView) {
						delegate.onProgress(ViewIds.module_entry_print_job_history);
					}
				});
			}
			
			button = (Button) rootView.findViewById(ViewIds.module_entry_settings);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public synchronized void onClick(View pView) {
							delegate.onProgress(ViewIds.module_entry_settings);
						}
					});
			}
			
			button = (Button) rootView.findViewById(ViewIds.module_entry_web);
			if (button != null) {
				if (button != null) {
				    // The web, email, document and photo labels are shown in upper case, using the
				    // default locale.
				    CharSequence text = button.getText();
				    if (text != null) {
				      button.setText(text.toString().toUpperCase());
				    }
				 }
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public synchronized void onClick(View pView) {
						delegate.onProgress(ViewIds.module_entry_web);
					}
				});
			}
			
			button = (Button) rootView.findViewById(ViewIds.module_entry_email);
			if (button != null) {
				if (button != null) {
				    CharSequence text = button.getText();
				    if (text != null) {
				      button.setText(text.toString().toUpperCase());
				    }
				 }
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public synchronized void onClick(View pView) {
						delegate.onProgress(ViewIds.module_entry_email);
					}
				});
			}
			
			button = (Button) rootView.findViewById(ViewIds.module_entry_document);
			if (button != null) {
				if (button != null) {
				    CharSequence text = button.getText();
				    if (text != null) {
				      button.setText(text.toString().toUpperCase());
				    }
				 }
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public synchronized void onClick(View pView) {
						delegate.onProgress(ViewIds.module_entry_document);
					}
				});
			}
			
			button = (Button) rootView.findViewById(ViewIds.module_entry_photo);
			if (button != null) {
				if (button != null) {
				    CharSequence text = button.getText();
				    if (text != null) {
				      button.setText(text.toString().toUpperCase());
				    }
				 }
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public synchronized void onClick(View pView) {
						delegate.onProgress(ViewIds.module_entry_photo);
					}
				});
			}
			
			ImageView imageView = (ImageView) rootView.findViewById(ViewIds.module_printer_scan_barcode);
			if (imageView != null) {
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public synchronized void onClick(View pView) {
						// The scan icon starts the QR scan flow rather than a menu step.
						delegate.launchQrScan();
					}
				});
			}
			
			View group = rootView.findViewById(ViewIds.module_printer_info_group);
			if (group != null) {
				group.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public synchronized void onClick(View pView) {
						delegate.openPrinterList();
					}
				});
			}
		}
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public void onStart() {
		super.onStart();
		// The activity must implement ActionBarHost; any other activity fails this cast.
		ActionBarHost actionBarHost = (ActionBarHost) getActivity();
		ActionBar actionBar = actionBarHost.getActionBar();
		
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
	        actionBar.setDisplayShowTitleEnabled(false);
		}
		
		LayoutInflater inflater = (LayoutInflater) actionBarHost.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, since the action bar becomes its container.
		View customView = inflater.inflate(LayoutIds.actionbar_centered_logo, null);
		
		if (actionBar != null) {
			actionBar.setCustomView(customView);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		
		// Undoes onStart so other screens see the normal title again.
		ActionBarHost actionBarHost = (ActionBarHost) getActivity();
		ActionBar actionBar = actionBarHost.getActionBar();
		
		if (actionBar != null) {
	        actionBar.setDisplayShowCustomEnabled(false);
	        actionBar.setDisplayShowTitleEnabled(true);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Released so the fragment stops holding the activity after detaching.
		delegate = null;
	}

	@Override
	public final int getMode() {
		// Identifies this fragment by the functions entry id.
		return ViewIds.module_entry_functions;
	}

	@Override
	public final void updatePrinterInfo() {
		super.updatePrinterInfo();
		View rootView = getView();
		if (rootView != null) {
			ImageView imageView = (ImageView) rootView.findViewById(ViewIds.module_printer_search_printer);
			final PONPrinterRecord printer;
			
			String language = getString(StringIds.USER_LANG);
			DefaultPrinterStore store = DefaultPrinterStore.getInstance();
			Activity activity = getActivity();
			// Fills the shared cache only when it is empty, so a default already cached by another
			// caller is reused.
			if (store.defaultPrinter == null) {
				store.defaultPrinter = DefaultPrinterStore.loadDefaultPrinter(activity, language);
			}
			printer = store.defaultPrinter;
			
			if (printer != null) {
				// The printer is captured at this point, so updatePrinterInfo must run again after
				// the default changes. The details view receives a one-element list and the flag
				// true.
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public synchronized void onClick(View pView) {
						ArrayList<PONPrinterRecord> printers = new ArrayList<PONPrinterRecord>();
						printers.add(printer);
						delegate.openPrinterDetails(printers, true);
					}
				});
			} else {
				// Removes any listener left over from an earlier printer.
				imageView.setOnClickListener(null);
			}
		}
	}
}

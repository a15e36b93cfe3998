/*
 * Adds printer actions to the detail screen. It reads the record and the map policy from the
 * arguments, checks whether the record is the default printer, and shapes the options menu by the
 * host's selection usage. Menu choices hand work to the DefaultPrinterStore and SavedPrinterStore
 * singletons; in release usage they instead return the printer to the calling activity. The host
 * must implement PrinterCallback2 and CheckStateListener. Subclasses supply the printer list and
 * the status update, and call onDelegateResult and refreshDefaultState when store results arrive.
 */
package app.printer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sollavik.mobile.library.v4.datatype.PrinterSelectionUsage;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

public abstract class PrinterActionsFragment extends PrinterDetailFragment {
	/**
	 * Set in onAttach from the host activity, and handed to the base class through getDelegate for
	 * email, URL and map taps.
	 */
	protected PrinterCallback2 callback;

	protected PONPrinterRecord printerRecord;
	/**
	 * Cached in onCreate and recomputed only by refreshDefaultState. The menu and the database
	 * action read this cached value rather than asking the store again.
	 */
	protected boolean isDefaultPrinter;

	protected CheckStateListener navigationCallback;

	/**
	 * True unless the arguments say otherwise. The base class reads it through isShowMapByPolicy
	 * to choose between the map and no-map address layouts.
	 */
	private boolean showMapByPolicy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		updating = false;

		isDefaultPrinter = false;
		printerRecord = null;

		showMapByPolicy = true;

		Bundle bundle = getArguments();
		if (bundle != null) {
			printerRecord = bundle.getParcelable("arg_printer_record");
			showMapByPolicy = bundle.getBoolean("arg_show_map_by_policy", true);
		}

		// printerRecord may still be null here when no arguments were given, and it is passed to
		// the store as is.
		String lang = getString(R.string.USER_LANG);
		DefaultPrinterStore store = DefaultPrinterStore.getInstance();
		isDefaultPrinter = store.isDefaultPrinter(getActivity(), lang, printerRecord);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Both checks run before the casts below, so a host missing either interface fails at
		// attach time with IllegalStateException instead of a ClassCastException later.
		if (!(activity instanceof PrinterCallback2)) {
			throw new IllegalStateException(activity.getString(R.string.label_error_message_activity_does_not_implemnt_delegate));
		}
		if (!(activity instanceof CheckStateListener)) {
			throw new IllegalStateException(activity.getString(R.string.label_error_message_activity_does_not_implemnt_delegate));
		}

		callback = (PrinterCallback2) activity;
		navigationCallback = (CheckStateListener) activity;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// findItem returns null for any id the inflated menu lacks, which is why the print branch
		// checks each item before touching it.
		MenuItem setDefaultItem = menu.findItem(R.id.action_generic_set_default);
		MenuItem contactItem = menu.findItem(R.id.action_generic_op_on_contact);
		MenuItem databaseItem = menu.findItem(R.id.action_generic_op_on_database);
		MenuItem updateItem = menu.findItem(R.id.action_update_single);

		if (printerRecord != null) {

			Activity activity = getActivity();
			// A host that does not implement SelectionSource is treated as print usage; the same
			// fallback is used in onOptionsItemSelected and the two canShow methods.
			PrinterSelectionUsage usage = PrinterSelectionUsage.TO_PRINT;
			if (activity instanceof SelectionSource) {
				usage = ((SelectionSource) activity).getSelectionUsage();
			}

			// Release usage shows only the set-default item, which in this mode returns the
			// printer to the caller. It hides the contact, database and update items and skips the
			// print-mode labels below.
			if (PrinterSelectionUsage.TO_RELEASE == usage) {
				setDefaultItem.setVisible(true);
				setDefaultItem.setEnabled(true);
				contactItem.setVisible(false);
				databaseItem.setVisible(false);
				updateItem.setVisible(false);

				return;
			}

			if (PrinterSelectionUsage.TO_PRINT == usage) {

				// Visibility changes only while the item is enabled, and a printer that is already
				// the default hides the item.
				if (setDefaultItem != null && setDefaultItem.isEnabled()) {
					if (isDefaultPrinter) {
						setDefaultItem.setVisible(false);
					} else {
						setDefaultItem.setVisible(true);
					}
				}

				// The database item switches between delete and save according to PrinterStorage,
				// which matches on printer name and host name. The database handler in
				// onOptionsItemSelected branches on the same check.
				if (isPrinterSaved()) {
					if (databaseItem != null) {
						databaseItem.setIcon(R.drawable.ic_action_important);
						databaseItem.setTitle(R.string.LABEL_DELETEPRINTER);
					}
				} else {
					if (databaseItem != null) {
						databaseItem.setIcon(R.drawable.ic_action_not_important);
						databaseItem.setTitle(R.string.LABEL_SAVEPRINTER);
					}
				}

				// The contact item shows remove or add to match ContactSync, and the contact
				// handler picks its mode from the same check.
				if (ContactSync.contactExists(getActivity(), printerRecord)) {
					if (contactItem != null) {
						contactItem.setIcon(R.drawable.ic_action_remove_contact);
						contactItem.setTitle(R.string.LABEL_REMOVECONTACT);
					}
				} else {
					if (contactItem != null) {
						contactItem.setIcon(R.drawable.ic_action_add_contact);
						contactItem.setTitle(R.string.LABEL_ADDCONTACT);
					}
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_generic_set_default) {
			if (printerRecord != null) {

				Activity activity = getActivity();
				PrinterSelectionUsage usage = PrinterSelectionUsage.TO_PRINT;
				if (activity instanceof SelectionSource) {
					usage = ((SelectionSource) activity).getSelectionUsage();
				}

				// In print usage the record is set as the store's default before startTask runs,
				// so the store already holds it when the task begins.
				if (PrinterSelectionUsage.TO_PRINT == usage) {
					DefaultPrinterStore dps = DefaultPrinterStore.getInstance();
					dps.defaultPrinter = printerRecord;
					DefaultPrinterStore.getInstance().startTask(getActivity(), getPrinterList(), printerRecord);
				} else if (PrinterSelectionUsage.TO_RELEASE == usage) {
					// Only the PONPrinter, not the whole record, goes back to the caller under
					// arg_printer, and the activity finishes with RESULT_OK.
					Intent data = new Intent();
					data.putExtra("arg_printer", printerRecord.printer);
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
			}
		} else if (id == R.id.action_update_single) {
			updatePrinterStatus();
		} else if (id == R.id.action_generic_op_on_contact) {
			// Mode.THIRD is used when a contact already exists for the record, and Mode.FIRST when
			// none does, matching the remove or add label shown in the menu.
			if (ContactSync.contactExists(getActivity(), printerRecord)) {
				if (printerRecord != null) {
					SavedPrinterStore.getInstance().startTask(getActivity(), getPrinterList(), ContactSync.Mode.THIRD, printerRecord);
				}
			} else {
				if (printerRecord != null) {
					SavedPrinterStore.getInstance().startTask(getActivity(), getPrinterList(), ContactSync.Mode.FIRST, printerRecord);
				}
			}
		} else if (id == R.id.action_generic_op_on_database) {
			// A saved printer is removed by passing a one-element list holding its name. An
			// unsaved one is saved directly when it has a parentPath.
			if (isPrinterSaved()) {
				if (printerRecord != null) {
					ArrayList<String> names = new ArrayList<>();
					names.add(printerRecord.printerName);
					SavedPrinterStore.getInstance().startTask(getActivity(), getPrinterList(), names);
				}
			} else {
				if (printerRecord != null) {
					if (printerRecord.parentPath != null) {
						SavedPrinterStore.getInstance().startTask(getActivity(), getPrinterList(), printerRecord);
					} else {
						// Without a parentPath, only the default printer is looked up again. A
						// record with host srv and name lab queries "srv@lab" through a
						// PrinterQueryTask that receives both stores and the list. A non-default
						// record with no parentPath does nothing.
						if (isDefaultPrinter) {
							DefaultPrinterStore dps = DefaultPrinterStore.getInstance();
							Activity activity = getActivity();
							SavedPrinterStore savedStore = SavedPrinterStore.getInstance();
							PrinterSelector<PONPrinterRecord> printerList = getPrinterList();
							String query = printerRecord.hostName + "@" + printerRecord.printerName;
							// only one query task per key may run at a time
							String key = PrinterQueryTask.class.getName();
							if (dps.canStart(key)) {
								PrinterQueryTask task = new PrinterQueryTask(activity, dps, savedStore, printerList, key);
								task.execute(query);
								// The task is registered in the DefaultPrinterStore tasks map
								// under the same key that canStart checked.
								dps.tasks.put(key, task);
							}
						}
					}
				}
			}
		}
		// Every branch falls through to here, so the handled flag returned to Android always comes
		// from the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (printerRecord != null) {
			// Binding happens here rather than in onCreate because bindPrinterRecord needs the
			// fragment's view and returns early while getView is null.
			bindPrinterRecord(printerRecord);
		}

		Activity activity = getActivity();
		// Invalidating makes Android rebuild the menu, so onCreateOptionsMenu runs with the record
		// and default flag read in onCreate.
		if (activity != null) activity.invalidateOptionsMenu();
	}

	/**
	 * Opens the map through the callback only when there is a record whose printer has an address.
	 * The return value is always 0.
	 */
	@Override
	public final int onPrinterAction() {
		if (callback != null && printerRecord != null) {
			PONPrinter printer = printerRecord.printer;
			if (printer.address != null) {
				callback.openMap(printerRecord.printer);
			}
		}
		return 0;
	}


	/**
	 * Repeats the default check from onCreate; the menu shows the new value once it is rebuilt.
	 */
	protected final void refreshDefaultState() {
		String lang = getString(R.string.USER_LANG);
		DefaultPrinterStore dps = DefaultPrinterStore.getInstance();
		isDefaultPrinter = dps.isDefaultPrinter(getActivity(), lang, printerRecord);
	}

	/**
	 * False when there is no record; otherwise PrinterStorage is asked by printer name and host
	 * name.
	 */
	private boolean isPrinterSaved() {
		boolean result = false;
		if (printerRecord != null) {
			result = PrinterStorage.isPrinterSaved(getActivity(), printerRecord.printerName, printerRecord.hostName);
		}
		return result;
	}

	/**
	 * Acts on a finished delegate operation according to the host's module kind, and ignores hosts
	 * that are not ActivityResultHost. In printer selection, only request codes 34058 and 34060
	 * act: a PrinterSelectionActivity finishes, while BaseMainActivity or PrintJobHostActivity
	 * gets onCheckedChanged(false).
	 */
	protected final void onDelegateResult(int requestCode, String s) {
		Activity activity = getActivity();
		if (activity instanceof ActivityResultHost) {
			int module = ((ActivityResultHost) activity).getModuleKind();
			if (module == ActivityResultHost.ModuleKind.PRINTER_SELECTION) {
				if (requestCode == 34058 || requestCode == 34060) {
					if (activity instanceof PrinterSelectionActivity) {
						activity.finish();
					} else if (activity instanceof BaseMainActivity || activity instanceof PrintJobHostActivity) {
						navigationCallback.onCheckedChanged(false);
					}
				}
			} else if (module == ActivityResultHost.ModuleKind.PRINTER_STORE) {
				// In the printer store module, the string argument is compared with store simple
				// class names. DefaultPrinterStore finishes a PrinterSelectionActivity or calls
				// onCheckedChanged(false) on any other host, and SavedPrinterStore opens the saved
				// printers through the callback.
				if (DefaultPrinterStore.class.getSimpleName().equals(s)) {
					if (activity instanceof PrinterSelectionActivity) {
						getActivity().finish();
					} else {
						navigationCallback.onCheckedChanged(false);
					}
				} else if (SavedPrinterStore.class.getSimpleName().equals(s)) {
					if (callback != null) {
						callback.openSavedPrinters();
					}
				}
			}
		}
	}

	@Override
	protected final PrinterCallback2 getDelegate() {
		return callback;
	}

	/**
	 * The web address, like the email alias below, is shown only in print usage, which is also the
	 * result for hosts that are not SelectionSource.
	 */
	@Override
	protected final boolean canShowWebAddress() {
		Activity activity = getActivity();
		PrinterSelectionUsage usage = PrinterSelectionUsage.TO_PRINT;
		if (activity instanceof SelectionSource) {
			usage = ((SelectionSource) activity).getSelectionUsage();
		}

		return PrinterSelectionUsage.TO_PRINT == usage;
	}

	@Override
	protected final boolean canShowEmailAlias() {
		Activity activity = getActivity();
		PrinterSelectionUsage usage = PrinterSelectionUsage.TO_PRINT;
		if (activity instanceof SelectionSource) {
			usage = ((SelectionSource) activity).getSelectionUsage();
		}

		return PrinterSelectionUsage.TO_PRINT == usage;
	}

	@Override
	protected final boolean isShowMapByPolicy() {
		return showMapByPolicy;
	}

	/**
	 * Called when the update item is chosen from the menu.
	 */
	protected abstract void updatePrinterStatus();

	/**
	 * The list handed to every store task started from the menu.
	 */
	protected abstract PrinterSelector<PONPrinterRecord> getPrinterList();

}

/*
 * Keeps the default printer as one shared in-memory record and persists it through printer stores
 * named "defaultPrinters". Callers reach the single instance through getInstance, and
 * defaultPrinter is filled lazily from the store opened with flag false. handleRecord writes a
 * record to both the false and true stores, and clearDefaultPrinter empties both.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

public class DefaultPrinterStore extends PrinterTaskLauncher {

	private static DefaultPrinterStore instance;
	
	/**
	 * Null until loaded or set; transient keeps it out of Java serialization.
	 */
	public transient PONPrinterRecord defaultPrinter;
	
	/**
	 * Creates the shared instance on the first call.
	 */
	public static DefaultPrinterStore getInstance() {
		if (instance == null) {
			instance = new DefaultPrinterStore();
		}
		return instance;
	}
	
	public final boolean isDefaultPrinter(Context pContext, String pLanguage, PONPrinterRecord pPrinter) {
		boolean isDefault = false;
		// Loads from the store once; later calls reuse the cached record until it is cleared or
		// replaced.
		if (defaultPrinter == null) {
			PrinterSettingsStore store = StoreFactory.openPrinterStore(pContext, 
					"defaultPrinters", false);
			if (store != null) {
				defaultPrinter = store.getRecord(pContext, "", pLanguage);
			}
		}
		if (defaultPrinter != null && pPrinter != null) {
			// Printers match when host and name both match, compared as "host@name", e.g. host
			// "srv1" with name "lobby" gives "srv1@lobby". A null argument or no stored default
			// yields false.
			String currentPrinterName = defaultPrinter.hostName + "@" + defaultPrinter.printerName;
			String nextPrinterName = pPrinter.hostName + "@" + pPrinter.printerName;
			isDefault = (currentPrinterName != null && !currentPrinterName.isEmpty() && currentPrinterName
							.equals(nextPrinterName));
		}
		return isDefault;
	}
	
	/**
	 * Reads the store on every call and leaves the cached field alone.
	 */
	public static PONPrinterRecord loadDefaultPrinter(Activity pActivity, String pLanguage) {
		PrinterSettingsStore store = StoreFactory.openPrinterStore(pActivity, 
				"defaultPrinters", false);

		if (store != null) {
			PONPrinterRecord defaultPrinter = store
					.getRecord(pActivity, "", pLanguage);
			return defaultPrinter;
		}
		return null;
	}

	/**
	 * Keeps the record as the in-memory default; the caller stores it.
	 */
	public final void setDefaultPrinter(Activity pActivity, PONPrinterRecord pRecord) {
		defaultPrinter = pRecord;
	}

	/**
	 * Forgets the default printer, in memory and in both stores.
	 */
	public final void clearDefaultPrinter(Activity pActivity) {
		defaultPrinter = null;
		// Walks both stores, flag false then true, the same pair that handleRecord writes.
		for (boolean reference : new boolean[] {false, true}) {
			PrinterSettingsStore store = StoreFactory.openPrinterStore(pActivity, "defaultPrinters", reference);
			if (store != null) {
				store.deleteByIds(pActivity, null);
			}
		}
	}

	public static void saveDefaultPrinter(Activity pActivity, String pLanguage, String pPrinterName) {
		// Delegates to PrinterStorage with this store's name and flag true.
		PrinterStorage.syncRecords(pActivity, "defaultPrinters",
				pLanguage, pPrinterName, true);
	}

	@Override
	public final void handleRecord(Context pContext, PONPrinterRecord pRecord) {
		PrinterSettingsStore store = StoreFactory.openPrinterStore(pContext, 
				"defaultPrinters", false);
		if (store != null) {
			store.save(pContext, pRecord);
		}
		store = StoreFactory.openPrinterStore(pContext, 
				"defaultPrinters", true);
		if (store != null) {
			store.save(pContext, pRecord);
		}
	}

	@Override
	public final String getTaskName() {
		return "defaultPrinters";
	}
}

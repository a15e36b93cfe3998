/*
 * Shared, lazily created launcher for the "savedPrinters" task, which writes each handled printer
 * record into two stores.
 */
package app.printer;

import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.HashSet;

public class SavedPrinterStore extends PrinterTaskLauncher implements StringSetLookup
{
    private static SavedPrinterStore instance;

    public static SavedPrinterStore getInstance()
    {
        if(instance == null)
            instance = new SavedPrinterStore();

        return instance;
    }

    @Override
    public final String getTaskName()
    {
        return "savedPrinters";
    }

    @Override
    public final HashSet<String> lookupSet(String key)
    {
        // Every key gives null.
        return null;
    }

    @Override
    public final void handleRecord(Context context, PONPrinterRecord record)
    {
        // The record is saved to the "savedPrinters" store opened with false and then with true. A
        // store that fails to open comes back null and is skipped without stopping the other save.
        PrinterSettingsStore store = StoreFactory.openPrinterStore(context, "savedPrinters", false);
        if(store != null) store.save(context, record);
        store = StoreFactory.openPrinterStore(context, "savedPrinters", true);
        if(store != null) store.save(context, record);
    }
}

/*
 * Configures PrinterSelectionActivity for the main module. It reports the MAIN module kind,
 * supplies the entry, main, history and preview activity classes that the base class works with,
 * and maps each printer selection usage to the module entry id to open.
 */
package app.printer;

import com.sollavik.mobile.library.v4.datatype.PrinterSelectionUsage;
import com.ricohusa.hotspotprinting.R;
import com.ricohusa.hotspotprinting.activity.MainActivity;
import com.ricohusa.hotspotprinting.activity.PrintJobHistoryActivity;
import com.ricohusa.hotspotprinting.activity.PrintPreviewActivity;

/**
 * Main Navigation Entry Point.
 *
 */
public class MainNavigationEntry extends PrinterSelectionActivity implements ActivityResultHost {

    /**
     * Get Module Kind.
     *
     * @return module kind
     */
    @Override
    public final int getModuleKind() {
        return ActivityResultHost.ModuleKind.MAIN;
    }

    @Override
    protected final Class<?> getEntryClass() {
        return MainNavigationEntry.class;
    }

    @Override
    protected final Class<?> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    protected final Class<?> getHistoryActivityClass() {
        return PrintJobHistoryActivity.class;
    }

    @Override
    protected final Class<?> getPreviewActivityClass() {
        return PrintPreviewActivity.class;
    }

    @Override
    public final int moduleEntryFor(final PrinterSelectionUsage usage) {
        // Usages are compared with ==, so a null usage skips both branches without failing.
        // TO_RELEASE goes to the release printer info entry, and TO_PRINT, null or any other usage
        // all end at the saved printer entry.
        if (usage == PrinterSelectionUsage.TO_PRINT) {
            return R.id.module_entry_saved_printer;
        } else if (usage == PrinterSelectionUsage.TO_RELEASE) {
            return R.id.module_entry_release_printer_info;
        }
        return R.id.module_entry_saved_printer;
    }
}

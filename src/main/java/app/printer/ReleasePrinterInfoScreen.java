/*
 * Fills the printer-list screen's hooks for the release-printer-info entry with nothing to load.
 * It reports that module's id as its mode and provides no selection source or adapter factory.
 * Page size is zero, selection is not single, and it is never updatable and never has content. Its
 * content, refresh and footer hooks do nothing.
 */
package app.printer;

public class ReleasePrinterInfoScreen extends PrinterListFragment {
    @Override
    public final int getMode() {
        // The mode is the module entry id for release printer info.
        return R.id.module_entry_release_printer_info;
    }

    @Override
    final SearchQueryBase getSelectionSource() {
        // No selection source or adapter factory is supplied, so both hooks return null.
        return null;
    }

    @Override
    final StringSetLookup getAdapterFactory() {
        return null;
    }

    @Override
    protected final int getPageSize() {
        return 0;
    }

    @Override
    final boolean isSingleSelection() {
        return false;
    }

    @Override
    protected final boolean isUpdatable() {
        return false;
    }

    @Override
    protected final boolean hasContent() {
        return false;
    }

    @Override
    protected final void releaseContent() {
    }

    @Override
    protected final void refreshContent() {
    }

    @Override
    final void onFooterClicked() {
    }
}

package app.printer;

/**
 * The default printer as the plug-in app's content provider keeps it.
 */
public final class LegacyPrinterStore extends ContentTable {

    @Override
    protected final String getTableName() {
        return "selected_printer";
    }
}

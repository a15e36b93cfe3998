package app.printer;

/**
 * The local data access object for the saved printers.
 */
public final class SavedPrinterWriter1 extends AbstractPrinterStore {

    @Override
    protected final String getTableName() {
        return "saved_printers";
    }
}

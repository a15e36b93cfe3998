package app.printer;

/**
 * The local data access object for the parent printers.
 */
public final class ParentPrinterStore extends AbstractPrinterStore {

    @Override
    protected final String getTableName() {
        return "parent_printers";
    }
}

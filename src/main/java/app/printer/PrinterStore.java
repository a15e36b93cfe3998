package app.printer;

/**
 * The <code>PrinterStore</code> is the local data access object for the
 * printers of print jobs.
 */
public final class PrinterStore extends AbstractPrinterStore {

    public PrinterStore() {
        super();
    }
    
    @Override
    protected String getTableName() {
        // Every AbstractPrinterStore operation of this store uses this table.
        return "printjob_printers";
    }

}

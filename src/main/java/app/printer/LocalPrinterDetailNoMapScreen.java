package app.printer;

/**
 * Printer details with the address as text only.
 */
public class LocalPrinterDetailNoMapScreen extends PrinterDetailFragment2 {

    @Override
    protected void onLocationResolved(double[] coordinates) {
        // no map to show it on
    }

    @Override
    public int getMode() {
        return R2.IdRes.module_entry_local_printer_detail_no_map;
    }
}

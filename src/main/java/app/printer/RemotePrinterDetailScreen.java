package app.printer;

/**
 * Printer details with a map, under the remote-printer module (its own action menu).
 */
public class RemotePrinterDetailScreen extends LocalPrinterDetailScreen {

    @Override
    public int getMode() {
        return R2.IdRes.module_entry_remote_printer_detail;
    }
}

/*
 * Binds ContentTable's provider operations to the printjob_printers table.
 */
package app.printer;

public final class PrinterTable extends ContentTable {
  @Override
  protected final String getTableName() {
    return "printjob_printers";
  }
}

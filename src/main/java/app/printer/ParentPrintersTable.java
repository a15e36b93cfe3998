/*
 * Points the behaviour inherited from ContentTable at the parent_printers table.
 */
package app.printer;

public final class ParentPrintersTable extends ContentTable {

    @Override
    protected final String getTableName() {
        return "parent_printers";
    }
}

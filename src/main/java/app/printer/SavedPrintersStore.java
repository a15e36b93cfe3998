/*
 * A content table whose only role is to name the saved_printers table.
 */
package app.printer;

public final class SavedPrintersStore extends ContentTable {
    @Override
    protected final String getTableName() {
        return "saved_printers";
    }
}

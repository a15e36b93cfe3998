/*
 * Reads and writes printer records across several named tables, each opened through StoreFactory
 * as one of two store kinds chosen by a boolean flag. Lookups walk the printer tables in order and
 * stop at the first table that yields records. Each hit is rebuilt into a new record around a
 * printer parsed from its parent path and the service URL. resolvePrinters chains two such lookups
 * in parent mode, using the first printer found to key a search of the parent table, while
 * syncRecords copies records from one table into both store kinds of another.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class PrinterStorage {
    /**
     * Searched in this order; isPrinterSaved consults only the first entry.
     */
    private static String[] PRINTER_TABLES = new String[] {
            "savedPrinters",
            "PrintJobPrinters",
            "defaultPrinters"
    };
    private static String[] PARENT_TABLES = new String[] {
            "parentPrinters"
    };

    /**
     * Writes the first target record over its stored row in every printer table of both store
     * kinds, first with create flag false and then true. targetRecords must not be empty. Returns
     * true only if the first pass updated something. The second pass is not counted.
     */
    public static boolean removeRecords(Activity activity, PONPrinterRecord[] targetRecords) {
        int deleteCount = 0;
        for (String table : PRINTER_TABLES) {
            PrinterSettingsStore store = StoreFactory.openPrinterStore(activity, table, false);
            if (store != null) {
                for (int i = 0, arraySize = 0; i <= arraySize; i++) { // only the first record is handled
                    deleteCount += store.update2(activity, targetRecords[i]);
                }
            }
        }
        for (String table : PRINTER_TABLES) {
            PrinterSettingsStore store = StoreFactory.openPrinterStore(activity, table, true);
            if (store != null) {
                for (int i = 0, arraySize = 0; i <= arraySize; i++) { // only the first record is handled
                    store.update2(activity, targetRecords[i]);
                }
            }
        }
        return deleteCount > 0;
    }

    public static ArrayList<PONPrinterRecord> queryAnyTable(Context context, String[] userIds, String serviceUrl) {
        // Never null on return, because each table yields a fresh list; with no hits this is the
        // last table's empty list.
        ArrayList<PONPrinterRecord> list = null;
        for (String printerTable : PRINTER_TABLES) {
            list = queryRecords(context, printerTable, userIds, serviceUrl);
            if (!list.isEmpty()) break;
        }
        return list;
    }

    private static ArrayList<PONPrinterRecord> queryRecords(Context context, String tableName, String[] userIds, String serviceUrl) {
        ArrayList<PONPrinterRecord> result = new ArrayList<PONPrinterRecord>();

        String whereClause = null, whereArgs[] = null;
        // With null userIds, the where clause and args stay null and are passed to the store that
        // way.
        if(userIds != null) {
            whereArgs = userIds;
            StringBuilder whereBuilder = new StringBuilder();
            whereBuilder.append("printer_id IN (");
            int arrayLength = whereArgs.length;
            // For three ids the loop builds "printer_id IN ( ?,  ?,  ?, ", and removing the last
            // comma then appending gives "printer_id IN ( ?,  ?,  ? )". An empty non-null array
            // leaves no comma, so lastIndexOf returns -1 and deleteCharAt throws.
            for (int i = 0; i < arrayLength; i++)
                whereBuilder = whereBuilder.append(" ?"+", ");
            whereBuilder = whereBuilder.deleteCharAt(whereBuilder.lastIndexOf(","));
            whereBuilder = whereBuilder.append(")");
            whereClause = whereBuilder.toString();
        }

        PrinterSettingsStore store = StoreFactory.openPrinterStore(context, tableName, false);
        if (store != null) {
            List<PONPrinterRecord> records = store.queryRecords(context, whereClause, whereArgs);
            for (PONPrinterRecord foundRecord : records) {
                PONPrinter ponPrinter = null;
                // Without a serviceUrl no printer is parsed, so every record is dropped and the
                // result is empty.
                if (foundRecord != null && serviceUrl != null)
                    try {
                        ponPrinter = PrinterResponseParser.parsePrinter(foundRecord.parentPath, serviceUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                if (foundRecord != null && ponPrinter != null) {
                    // The stored record is not returned as is: a new one pairs the parsed printer
                    // with the stored name, parent path, queue and host.
                    PONPrinterRecord record = new PONPrinterRecord(ponPrinter, foundRecord.printerName, foundRecord.parentPath, foundRecord.queueName, foundRecord.hostName);
                    result.add(record);
                }
            }
        }
        return result;
    }

    public static ArrayList<PONPrinterRecord> resolvePrinters(Context context, PrinterListLoadTask printJobTask, JobParams job) {
        ArrayList<PONPrinterRecord> list = null;
        
        // Any other mode returns null. Parent mode also returns null when the first lookup finds
        // nothing or its first record is null.
        if(job.mode == JobParams.Mode.PARENT) {
            List<PONPrinterRecord> records =  queryUntilFound(context, printJobTask, job.printerIds, job.serviceUrl, PRINTER_TABLES);
            if(records != null && !records.isEmpty()) {
                PONPrinterRecord recordX = records.get(0);
                if(recordX != null) {
                    // The first child record is turned into the ids used to search the parent
                    // table.
                    String[] parentIds = StringMatcher.buildKey(recordX);
                    list = queryUntilFound(context, printJobTask, parentIds, job.serviceUrl, PARENT_TABLES);
                }
            }
        } else if(job.mode == JobParams.Mode.CHILD) {
            list = queryUntilFound(context, printJobTask, job.printerIds, job.serviceUrl, PRINTER_TABLES);
        }
        return list;
    }

    private static ArrayList<PONPrinterRecord> queryUntilFound(Context context, PrinterListLoadTask printJobTask, String[] userIds, String serviceUrl, String[] tables) {
        ArrayList<PONPrinterRecord> list = null;

        // Stops at the first table with records, or after an empty table once the task is
        // cancelled, so a non-empty tables array always gets at least one query. The result is
        // null only when tables is empty.
        for (String tableName : tables) {
            list = queryRecords(context, tableName, userIds, serviceUrl);
            if (list.size() > 0) break;
            if (printJobTask != null && printJobTask.isCancelled()) break;
        }
        return list;
    }

    public static boolean isPrinterSaved(Activity activity, String printerId, String serviceUrl) {
        if(printerId == null || printerId.isEmpty()) return false;
        boolean result = false;

        // Only the first printer table, opened with flag false, is checked.
        PrinterSettingsStore store = StoreFactory.openPrinterStore(activity, PRINTER_TABLES[0], false);
        if (store != null) {
            String whereClause = "printer_id IN ( ? ) ";
            String[] whereArgs = new String[]{ printerId };
            List<PONPrinterRecord> records = store.queryRecords(activity, whereClause, whereArgs);

            for(PONPrinterRecord r : records) {
                if(r != null) {
                    String host = r.hostName;
                    // Any matching non-null record makes the result true. A null or empty
                    // serviceUrl accepts any record.
                    result |= ((serviceUrl == null) || serviceUrl.isEmpty())
                            | ((serviceUrl != null) && !serviceUrl.isEmpty() && serviceUrl.equals(host));
                }
            }
        }
        return result;
    }

    public static void syncRecords(Context context, String toTable, String fromTable, String serviceUrl, boolean clear) {
        List<PONPrinterRecord> records = null;
        String whereClause = null, whereArgs[] = null;

        // The first placeholder binds the domain part and the second binds the user part. With no
        // serviceUrl, both the clause and the args stay null.
        if(serviceUrl != null) {
            String domainId = PONPrinterRecord.getDomainPart(serviceUrl);
            String userName = PONPrinterRecord.getUserPart(serviceUrl);
            whereArgs = new String[]{ domainId, userName };
            whereClause = "printer_id IN ( ? ) AND service_url IN ( ? ) ";
        }
        // Records are read once from fromTable and written to both store kinds of toTable.
        PrinterSettingsStore store1 = StoreFactory.openPrinterStore(context, fromTable, false); // reading
        if (store1 != null) {
            records = store1.queryRecords(context, whereClause, whereArgs);
        }
        PrinterSettingsStore store2 = StoreFactory.openPrinterStore(context, toTable, false); // writing
        if (store2 != null) {
            // When clear is set, deleteByIds is called with null ids even if nothing was read, so
            // the target may be cleared without being refilled.
            if(clear) store2.deleteByIds(context, null);
            if(records != null && !records.isEmpty()) {
                for(PONPrinterRecord r : records) store2.save(context, r);
            }
        }
        PrinterSettingsStore store3 = StoreFactory.openPrinterStore(context, toTable, true); // writing
        if (store3 != null) {
            if(clear) store3.deleteByIds(context, null);
            if(records != null && !records.isEmpty()) {
                for(PONPrinterRecord r : records) store3.save(context, r);
            }
        }
    }
}

/*
 * Stores and reads printer records keyed by the printer_id column, converting PONPrinterRecord
 * fields to columns and back. getRecord takes the first matching record and tries to rebuild its
 * printer by parsing the stored printer text against a server address. If parsing yields nothing,
 * the stored record is returned instead. save rewrites a leading parent tag to a printer tag
 * before writing through insertOrUpdate. update2 writes the text unchanged through updateRecords,
 * and deleteByIds builds an IN filter for deleteRecords.
 */
package app.printer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Base for the stored printer records. Subclasses supply queryRecords.
 */
public abstract class PrinterRecordTable implements PrinterRecordSource
{
    public abstract ArrayList<PONPrinterRecord> queryRecords(Context context, String where, String[] args);

    public final PONPrinterRecord getRecord(Context context, String printerId, String serverAddr)
    {
        ArrayList<PONPrinterRecord> records;
        // printerId must not be null. An empty id selects every record, and only the first of them
        // is used.
        if(!printerId.isEmpty())
        {
            // if printer id is given, get only the particular printer record
            String where = "printer_id = ? ";
            String[] args = new String[]{printerId};
            records = queryRecords(context, where, args);
        }
        else // pull everything out
            records = queryRecords(context, null, null);

        // return first thing.
        if(!records.isEmpty())
            for(PONPrinterRecord record : records)
            {
                // re-parse the stored printer text
                PONPrinter printer = null;
                // Any exception while parsing is printed and leaves printer null, so the stored
                // record is returned as it is. The loop always returns on its first pass.
                try{ printer = PrinterResponseParser.parsePrinter(record.parentPath, serverAddr); }
                catch(Exception ex){ex.printStackTrace(); }

                if(printer != null)
                    return new PONPrinterRecord(printer, record.printerName, record.parentPath, record.queueName, record.hostName);
                else return record;
            }

        // Reached only when the query returned no records.
        return null;
    }

    public final boolean save(Context context, PONPrinterRecord record)
    {
        ContentValues values = new ContentValues();
        // Trace: text starting with "<parent" gets its first "<parent" turned into "<printer" and
        // its first "</parent>" into "</printer>". Other text, and null, are stored unchanged.
        String parentPath = record.parentPath;
        // if the parent path is a complete printer record, convert the top level tag to <printer>
        if(parentPath != null)
            if(parentPath.startsWith("<parent"))
                parentPath = parentPath.replaceFirst("<parent", "<printer").replaceFirst("</parent>", "</printer>");

        // printerName fills printer_id, and that column is the key in the filter below, so a
        // second save with the same name targets the same row.
        values.put("printer_id", record.printerName);
        values.put("printer_text", parentPath);
        values.put("service_name", record.queueName);
        values.put("service_url", record.hostName);

        String where = "printer_id = ? ";
        String[] args = new String[]{record.printerName};
        return insertOrUpdate(context, values, where, args);
    }

    /**
     * Unlike save, this path does no tag rewrite and returns the count from updateRecords.
     */
    public final int update2(Activity context, PONPrinterRecord record)
    {
        ContentValues values = new ContentValues();
        values.put("printer_id", record.printerName);
        values.put("printer_text", record.parentPath);
        values.put("service_name", record.queueName);
        values.put("service_url", record.hostName);

        String where = "printer_id = ? ";
        String[] args = new String[]{record.printerName};
        return updateRecords(context, values, where, args);
    }

    public final int deleteByIds(Context context, String[] entryIds)
    {
        String where = null;
        String[] args = null;
        if(entryIds != null)
        {
            int length = entryIds.length;

            StringBuilder sb = new StringBuilder();
            where = "printer_id IN (";
            args = entryIds;
            for(int lId = 0; lId < length; ++lId)
                sb.append(" ?, ");

            // Trace for two ids: the loop builds " ?,  ?, ", removing the last comma leaves " ?,
            // ? ", and the filter becomes "printer_id IN ( ?,  ? )". A null array passes a null
            // filter and null args.
            sb.deleteCharAt(sb.lastIndexOf(","));
            where += sb.append(")").toString();
        }

        return deleteRecords(context, where, args);
    }
}

/*
 * Groups printer records under an owner with priority and copies, or carries only a numeric code
 * when built with the one-argument constructor. filterPrinters edits the record list in place and
 * always returns 0.
 */
package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrinterGroup {
	/**
	 * This is the caller's list itself, so filtering changes it for everyone holding it; it is
	 * null in the code-only constructor.
	 */
	public final List<PONPrinterRecord> records;
	private final String ownerId;
	private final String ownerName;

	private String priority = "0";

	public int code;
	public String status;
	public String title;
	public String copies = "0";

	public PrinterGroup(int code) {
		records = null;
		ownerId = "";
		ownerName = "";
		this.code = code;
	}

	public PrinterGroup(String ownerId, String ownerName, String priority, String copies, ArrayList<PONPrinterRecord> records) {
		this.records = records;

		this.ownerId = ownerId;
		this.ownerName = ownerName;
		this.priority = priority;
		this.copies = copies;
		this.code = 0;
	}
	public  int filterPrinters() {
		// drop public printers whose submit job printer does not contain their own printer id
		if (records != null && !records.isEmpty()) {
			// Matches are collected first and removed after the loop, because removing during the
			// for-each loop would throw ConcurrentModificationException.
			List<PONPrinterRecord> removal = new ArrayList<>();

			for (PONPrinterRecord printerRecord : records) {
				boolean show = true;
				PONPrinter printer = printerRecord.printer;

				if (printer != null) {
					String pb = printer.attributes.get("key_printer_class");
					String pid = printer.attributes.get("key_printer_id");
					String docp = printer.attributes.get("key_submit_job_printer");

					// Example: docp "A,B" with pid "C" hides the record. The split does not trim
					// spaces, so "A, C" yields " C", which does not match "C". A missing docp
					// keeps the record.
					if ("public".equalsIgnoreCase(pb) && docp != null && !Arrays.asList(docp.split(",")).contains(pid)) {
						show = false;
					}
				}
				if (!show) {
					removal.add(printerRecord);
				}
			}
			records.removeAll(removal);
		}
		return 0;
	}
}

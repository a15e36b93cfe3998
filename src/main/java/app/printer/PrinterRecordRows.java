package app.printer;

import java.util.ArrayList;
import java.util.List;

public final class PrinterRecordRows {

	public final InfoMatrix printerInfo;
	public final List<RowPoint[]> rows;

	/**
	 * Keeps the passed list itself, so later changes show through rows.
	 */
	public PrinterRecordRows(InfoMatrix printerInfo, ArrayList<RowPoint[]> rows) {
		this.printerInfo = printerInfo;
		this.rows = rows;
	}

}

/*
 * Holds a BitMatrix and a list of ResultPoint arrays in final fields; the getters return the same
 * references given to the constructor.
 */
package app.printer;

import java.util.ArrayList;
import java.util.List;

public final class PrinterRecordRows {

	public final BitMatrix printerInfo;
	public final List<ResultPoint[]> rows;

	public PrinterRecordRows(BitMatrix printerInfo, ArrayList<ResultPoint[]> rows) {
		this.printerInfo = printerInfo;
		this.rows = rows;
	}

	public List<ResultPoint[]> getRows() {
		return rows;
	}

	public BitMatrix getBits() {
		return printerInfo;
	}

}

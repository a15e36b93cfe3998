/*
 * Builds a PDF array by wrapping a space-separated body in "[ " and "]".
 */
package app.printer;

/**
 * PDF Array Writer.
 *
 */
public final class PdfArrayWriter extends PdfContentBuffer {

    public PdfArrayWriter() {
        super();
        setPrefix("[ ", false);
        setSuffix("]", false, false);
    }

    /**
     * Reads exactly the first four entries, so the array must hold at least four. For example,
     * {"0","0","10","20"} gives the full string "[ 0 0 10 20 ]".
     */
    public void writeEntries(String[] entries) {
        for (int i = 0; i < 4; i++) {
            appendText(entries[i]);
            appendSpace();
        }
    }
}

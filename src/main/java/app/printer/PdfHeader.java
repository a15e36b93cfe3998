/*
 * Produces the PDF header, a PDF 1.4 version line followed by a comment line, and writes it to a
 * file stream.
 */
package app.printer;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * PDF File Header.
 *
 */
public final class PdfHeader extends PdfElement {
    private String version;
    String header;

    public PdfHeader() {
        super();

        version = Integer.toString(1) + '.' + Integer.toString(4);
        header = "%PDF-" + version + "\n" + "%SollaVik v3" + "\n";
    }

    /**
     * Returns the header's character count, or 0 if the write throws an IOException.
     */
    public int writeTo(FileOutputStream fs) {
        try {
            fs.write(header.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return header.length();
    }
}

/*
 * Builds a PDF dictionary: the body sits between "<<" plus a newline and ">>" plus a newline.
 */
package app.printer;

/**
 * PDF Dictionary Writer.
 *
 */
public final class PdfDictionaryWriter extends PdfContentBuffer {

    public PdfDictionaryWriter() {
        super();
        setPrefix("<<", true);
        setSuffix(">>", false, true);
    }
}

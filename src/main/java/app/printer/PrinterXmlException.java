package app.printer;

/**
 * An XML reply that is not well-formed.
 */
public class PrinterXmlException extends Exception {

    public PrinterXmlException(Throwable cause) {
        super(cause);
    }
}

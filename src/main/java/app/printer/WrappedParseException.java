/*
 * Unchecked exception, so parse failures can propagate without throws clauses; it can keep a
 * java.text.ParseException or any other exception as its cause.
 */
package app.printer;

import java.text.ParseException;

public class WrappedParseException extends RuntimeException {

    public WrappedParseException (String detailMessage) {
        super (detailMessage);
    }

    public WrappedParseException (String detailMessage, ParseException cause) {
        super (detailMessage, cause);
    }
    
    public WrappedParseException (Exception cause) {
        super (cause);
    }


}

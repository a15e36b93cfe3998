/*
 * Exception carrying either a message or a wrapped cause, each passed straight to
 * WrappedParseException.
 */
package app.printer;

public final class DropboxException extends WrappedParseException {
	
	public DropboxException(String message) {
		super(message);
	}
	
    public DropboxException(Exception cause) {
        super(cause);
    }
}

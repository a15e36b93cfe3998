package app.printer;

/**
 * Receives notice when a print starts, each text message, and when it finishes.
 */
public interface PrintCallback
{
	public void onStart();
	public void onMessage( String message );
	public void onFinish();
}

package app.printer;

/**
 * Receives a web page's progress: the address when it starts loading (onMessage), the end of
 * loading (onPageLoaded) and a drawn picture (onFinish).
 */
public interface PrintCallback
{
	public void onPageLoaded();
	public void onMessage( String message );
	public void onFinish();
}

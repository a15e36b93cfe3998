/*
 * Combines check-state and deep-link callbacks with one callback for a selected value.
 */
package app.printer;

public interface PrintOptionsListener extends CheckStateListener, DeepLinkHandler {

	 void onValueSelected(String value); 
}

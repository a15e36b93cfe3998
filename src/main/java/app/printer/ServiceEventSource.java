/*
 * Marker type that adds no members beyond those of MenuActionListener.
 */
package app.printer;

public interface ServiceEventSource extends MenuActionListener {

}

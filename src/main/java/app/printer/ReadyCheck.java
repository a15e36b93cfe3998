/*
 * Single-method check that a caller implements to report whether it is ready.
 */
package app.printer;

public interface ReadyCheck {
    boolean isReady();
}

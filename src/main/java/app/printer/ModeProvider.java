/*
 * Exposes an integer mode that the list fragments look up in ModeConfig and compare against a root
 * module's child modes.
 */
package app.printer;

public interface ModeProvider {

    int getMode();
}

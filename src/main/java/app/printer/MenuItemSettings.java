package app.printer;

/**
 * The settings a {@link PrinterMenuItem} holds and builds its presenter from.
 */
public interface MenuItemSettings {
}

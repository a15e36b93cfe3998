package app.printer;

/**
 * What a {@link PrinterMenuItem} builds from its settings to present itself.
 */
public interface MenuItemPresenter {
}

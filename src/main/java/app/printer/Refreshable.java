package app.printer;

/** Signifies that a page can be refreshed. */
public interface Refreshable {
  /**
   * Called to reload the page's content.
   */
  void refresh();
}

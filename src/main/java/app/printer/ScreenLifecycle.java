package app.printer;

/**
 * Interface for fragments that need to handle being shown or hidden.
 */
public interface ScreenLifecycle {
  /** Called on the Fragment when shown to the user. */
  void onShow();

  /** Called on the Fragment when hidden from the user. */
  void onHide();
}

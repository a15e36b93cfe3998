package app.printer;

public interface OptionsChangeListener {
  /**
   * Called when the options UI should be dismissed.
   */
  public abstract void dismiss();

  /**
   * Called when an option's value changed, so rows that depend on it are set up again.
   */
  void onOptionsChanged();
}

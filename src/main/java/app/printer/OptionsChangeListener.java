package app.printer;

public interface OptionsChangeListener {
  /**
   * Called when the options UI should be dismissed.
   */
  public abstract void dismiss();
}

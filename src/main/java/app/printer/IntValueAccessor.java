package app.printer;

/**
 * Gets or sets an integer value
 */
@Deprecated
public interface IntValueAccessor {
  /**
   * Gets the current value
   * @return the value
   */
  @Deprecated int getValue();
  /**
   * Sets the value
   * @param value the value
   */
  @Deprecated void setValue(final int value);
}

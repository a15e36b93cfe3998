/*
 * Single callback that passes a checked state, true or false.
 */
package app.printer;

public interface PrintOptionsDelegate {
  public abstract void setChecked(boolean value);
}

/*
 * Callback that delivers two string results in one onResult call.
 */
package app.printer;

public abstract interface ResultCallback3
{
  public abstract void onResult(String first, String second);
}

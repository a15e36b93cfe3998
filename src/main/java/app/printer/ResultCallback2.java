/*
 * A single-method callback handed a MapDelegate through onResult.
 */
package app.printer;

public interface ResultCallback2 {
  void onResult(MapDelegate map);
}

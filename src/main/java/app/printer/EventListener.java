/*
 * Callback interface that takes a single ResultPoint per event.
 */
package app.printer;

public interface EventListener {
  void onEvent(ResultPoint state);
}

/*
 * Callbacks for an operation's start, progress by int type, completion, errors and pause/resume.
 */
package app.printer;

public interface PrinterOperationsListener {
  void onStart();
  void onProgress(int type);
  void onComplete();
  void onError();
  void onRetry();
  void onResume();
  void onPause();
}

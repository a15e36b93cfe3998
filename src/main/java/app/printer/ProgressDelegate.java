/*
 * Selection listener that also receives an int progress count and dismissal.
 */
package app.printer;

public interface ProgressDelegate extends PrinterSelectionListener {
  public void onProgress(int count);

  public void dismiss();
}

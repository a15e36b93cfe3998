/*
 * No-argument callback that a caller implements to learn that work has finished.
 */
package app.printer;

public interface OnFinishedListener {
    void onFinished();
}

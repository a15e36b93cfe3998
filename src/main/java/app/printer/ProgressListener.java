package app.printer;

/**
 * Progress of a PDF export, one call per page written.
 */
public interface ProgressListener {
    void onProgress(int current, int total);
}

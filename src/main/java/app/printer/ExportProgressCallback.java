/*
 * Relays each current and total pair from the PDF step to DocumentPreviewTask.reportProgress,
 * which publishes it on the task.
 */
package app.printer;

public final class ExportProgressCallback implements ProgressListener {
    final DocumentPreviewTask task;

    ExportProgressCallback(DocumentPreviewTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(int current, int total) {
        task.reportProgress(current, total);
    }
}

/*
 * Relays each current and total pair from ImageSplitter to DocumentPreviewTask.reportProgress, so
 * splitting progress is published on the task.
 */
package app.printer;

public final class PreviewProgressCallback implements PictureBitmaps.ProgressCallback {
    final DocumentPreviewTask task;

    PreviewProgressCallback(DocumentPreviewTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(int current, int total) {
        task.reportProgress(current, total);
    }
}

/*
 * Turns one attachment into a printable document and reports the resulting paths. doInBackground
 * downloads the attachment over HTTP or HTTPS, or resolves a local path from its URI, and renames
 * .tmp files by their content type. Raster images are centred on a white page of the chosen paper
 * size, wrapped into a PDF, and the page image is kept beside it under a .jpg snapshot name; any
 * other file serves as the document directly. onPostExecute hands the preview, document, job
 * source and snapshot paths to the listener under fixed keys. Both it and onCancelled remove the
 * task from the registry and clear the weak references.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PreviewTask extends AsyncTask<Attachment, Void, String[]> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> tasksRef;
    private final WeakReference<ArgumentsConsumer> listenerRef;
    private final String taskKey;

    @Override
    protected void onPreExecute() {
        ArgumentsConsumer listener = this.listenerRef.get();
        if (listener != null) {
            listener.onUpdateStart(33031, 0, "");
        }
    }

    /**
     * Constructor
     */
    public PreviewTask(Activity activity, UploadTaskLauncher taskManager, PreviewFragment previewFragment, String taskKey) {
        this.contextRef = new WeakReference<Context>(activity);
        this.tasksRef = new WeakReference<TaskRegistry>(taskManager);
        this.listenerRef = new WeakReference<ArgumentsConsumer>(previewFragment);
        this.taskKey = taskKey;
    }

    @Override
    protected String[] doInBackground(Attachment... attachments) {
        // Empty strings are what the listener receives when there is no context or attachment, or
        // the file cannot be obtained; jobSource stays Document unless the image branch runs.
        String docPreview = "", docPath = "";
        String docSnapshot = "";
        String jobSource = JobSource.Document.toString();
        Context context = contextRef.get();
        if (context != null && attachments != null && attachments.length > 0) {
            Uri uri = attachments[0].uri;
            // Scheme checks ignore case; every other scheme goes through the URI path helper.
            if ("http".equalsIgnoreCase(uri.getScheme())) {
                docPreview = HttpUtils.downloadFile(context, uri.toString(), "");
            } else if ("https".equalsIgnoreCase(uri.getScheme())) {
                docPreview = HttpUtils.downloadSecureFile(context, uri.toString(), false, "");
            } else {
                docPreview = FileUriHelper.getPathFromUri(context, uri);
            }
            // Only an existing local file is processed further; otherwise docPath stays empty.
            if (docPreview != null && !docPreview.isEmpty() && (new File(docPreview)).exists()) {
                String fileName = FileNameUtils.getFileName(docPreview);
                String extension = FileExtensions.getExtension(docPreview);
                boolean isTempFile = false;
                if (".tmp".equalsIgnoreCase(extension)) {
                    // A .tmp file's real type is read from its content.
                    String realExt = PathUtils.getContentExtension(docPreview);
                    if (".pdf".equals(realExt)) {
                        if (docPreview != null && !docPreview.isEmpty()) {
                            // Replaces everything after the last dot with .pdf, e.g.
                            // "/cache/dl1.tmp" becomes "/cache/dl1.pdf"; docPreview moves to the
                            // new name only if the rename succeeds.
                            int position = docPreview.lastIndexOf(".");
                            if (position >= 0) {
                                String path2 = docPreview.substring(0, position) +
                                    ".pdf";
                                File f2 = new File(path2);
                                File f1 = new File(docPreview);
                                if (f1.exists() && f1.renameTo(f2)) {
                                    docPreview = path2;
                                }
                            } else {
                                // With no dot at all, .pdf is appended instead.
                                String path2 = docPreview + ".pdf";
                                File f2 = new File(path2);
                                File f1 = new File(docPreview);
                                if (f1.exists() && f1.renameTo(f2)) {
                                    docPreview = path2;
                                }
                            }
                        }
                    } else if (".gif".equals(realExt)) {
                        // Temporary GIF, PNG and JPEG files are handled as images even though
                        // their names lack an image extension.
                        isTempFile = true;
                    } else if (".png".equals(realExt)) {
                        isTempFile = true;
                    } else if (".jpg".equals(realExt)) {
                        isTempFile = true;
                    }
                }

                if (FileExtensions.isRasterImagePath(fileName) || isTempFile) {
                    jobSource = JobSource.Image.toString();
                    // Here the attachment's position, label and selected fields carry the paper
                    // size index, the orientation and the zoom flag.
                    int pageSizeIdx = attachments[0].position;
                    String orientation = attachments[0].label;
                    boolean zoomToFit = attachments[0].selected;
                    boolean isLandscape = "Landscape".equalsIgnoreCase(orientation);
                    int documentWidth = PaperSizes.scaledWidth(pageSizeIdx, 72);
                    int documentHeight = PaperSizes.scaledHeight(pageSizeIdx, 72);
                    // A non-positive size falls back to paper index 1.
                    if (documentWidth <= 0 || documentHeight <= 0) {
                        documentWidth = PaperSizes.scaledWidth(1, 72);
                        documentHeight = PaperSizes.scaledHeight(1, 72);
                    }
                    // Landscape swaps the dimensions, e.g. 612 by 792 becomes 792 by 612.
                    if (isLandscape) {
                        int tmpVal = documentWidth;
                        documentWidth = documentHeight;
                        documentHeight = tmpVal;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads the image size without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(docPreview, options);
                    int pictureWidth = options.outWidth;
                    int pictureHeight = options.outHeight;
                    // leave room for the page margins
                    int pageWidth = documentWidth - 36;
                    int pageHeight = documentHeight - 36;
                    Bitmap scaledBitmap = null;
                    // do scaling if page dimension is smaller than picture dimension
                    if (pageWidth < pictureWidth || pageHeight < pictureHeight) {
                        // calculate sampling factor
                        float floatDocScale = (float) pictureWidth / (float) pageWidth;
                        float floatHeightScale = (float)  pictureHeight / (float) pageHeight;
                        int targetWidth = pictureWidth;
                        if (floatDocScale > floatHeightScale) {
                            targetWidth = pageWidth;
                        } else {
                            targetWidth = (int) (pictureWidth / floatHeightScale);
                        }
                        // If scaling yields null, the unscaled image is decoded below instead.
                        scaledBitmap = BitmapScaler.scale(docPreview, pictureWidth, targetWidth);
                    }
                    if (scaledBitmap == null) {
                        scaledBitmap = BitmapFactory.decodeFile(docPreview);
                    }

                    // The page bitmap uses the full document size, margins included, and is filled
                    // white before drawing.
                    Bitmap collageBitmap = Bitmap.createBitmap(documentWidth, documentHeight,
                        Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(collageBitmap);
                    canvas.drawColor(Color.WHITE);
                    int x1 = 0, y1 = 0;
                    if (scaledBitmap != null) {
                        pictureWidth = scaledBitmap.getWidth();
                        pictureHeight = scaledBitmap.getHeight();
                        // Centres the picture, e.g. a 576 by 378 image on a 612 by 792 page is
                        // drawn at (18, 207); if no bitmap could be decoded, the page stays blank.
                        x1 = (documentWidth - pictureWidth) / 2;
                        y1 = (documentHeight - pictureHeight) / 2;
                        canvas.drawBitmap(scaledBitmap, x1, y1, null);
                    }
                    String tempImage = BitmapScaler.saveToTempFile(context, collageBitmap);

                    ArrayList<String> list = new ArrayList<String>();
                    list.add(tempImage);
                    // The single page image becomes a PDF with the same document dimensions.
                    docPath = ImagePdfExporter.exportImagesToPdf(context, list,
                            documentWidth, documentHeight, AppConfig.getPhotoFilePrefix(), null, this);
                    // The composed page image is moved to a random UUID name ending in .jpg, in
                    // the folder that holds the PDF.
                    docSnapshot = docPath.substring(0, docPath.lastIndexOf("/")) +
                        "/" + UUID.randomUUID().toString() + ".jpg";
                    File currentFile = new File(tempImage);
                    File nextFile = new File(docSnapshot);
                    currentFile.renameTo(nextFile);

                    // With the zoom flag set, the source file is handed to the cache cleaner once
                    // the PDF exists.
                    if (zoomToFit) {
                        DocumentCleaner fileManager = new DocumentCleaner();
                        fileManager.deleteCachedFile(context, docPreview, true);
                    }
                } else {
                    // Non-image files, including a .tmp renamed to .pdf, serve as the document
                    // themselves.
                    docPath = docPreview;
                }
            }
        }
        // This index order is what onPostExecute reads: preview, document, job source, snapshot.
        return new String[]{docPreview, docPath, jobSource, docSnapshot};
    }

    @Override
    protected void onProgressUpdate(Void[] values) {
    }

    @Override
    public void onPostExecute(String[] docPaths) {
        TaskRegistry tasks = tasksRef.get();
        // removes task
        if (tasks != null && tasks.tasks.get(this.taskKey) != null) {
            tasks.tasks.remove(this.taskKey);
        }

        ArgumentsConsumer listener = listenerRef.get();
        // Arguments are applied before onUpdateEnd, so the listener already holds the paths when
        // it learns the update ended.
        if (listener != null && docPaths != null) {
            Map<String, String> argMap = new HashMap<String, String>();
            argMap.put("key_preview_file_path", docPaths[0]);
            argMap.put("key_document_path", docPaths[1]);
            argMap.put("key_job_source", docPaths[2]);
            argMap.put("key_document_snapshot", docPaths[3]);
            listener.applyArguments(argMap);
            listener.onUpdateEnd(0, 33031, null);
        }
        // clean and finish the task
        contextRef.clear();
        tasksRef.clear();
        listenerRef.clear();
    } // end method

    @Override
    public void onCancelled() {
        // check references
        TaskRegistry tasks = tasksRef.get();

        // removes task
        if (tasks != null && tasks.tasks.get(this.taskKey) != null) {
            tasks.tasks.remove(this.taskKey);
        }

        // notify the listener of the cancellation
        ArgumentsConsumer listener = listenerRef.get();
        if (listener != null) {
            // -2 signals cancellation, and no paths are sent.
            listener.onUpdateEnd(-2, 33031, null);
        }

        // clean and finish the task
        contextRef.clear();
        tasksRef.clear();
        listenerRef.clear();
    }

} // end class

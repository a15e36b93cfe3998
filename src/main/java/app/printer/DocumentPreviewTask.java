/*
 * Builds a printable preview from a folder of image tiles. doInBackground resolves the
 * attachment's Uri to a folder, checks that its file count matches the row and column counts read
 * from the first file's name pattern, measures the whole image from its first and last tiles,
 * splits it to paper size and writes a PDF plus a JPEG snapshot. Progress from the splitter and
 * the exporter comes back through PreviewProgressCallback and ExportProgressCallback into
 * reportProgress. The three result paths reach the fragment as an arguments map in onPostExecute,
 * after the task's jobKey is dropped from the registry.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DocumentPreviewTask extends AsyncTask<Attachment, Integer, String[]> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<TaskRegistry> taskMapRef;
    private final WeakReference<ArgumentsConsumer> callbackRef;
    private final String jobKey;

    public DocumentPreviewTask(Activity activity, UploadTaskLauncher uploadTaskManager,
            DocumentPreviewFragment callback, String jobKey)
    {
        this.contextRef = new WeakReference<Context>(activity);
        this.taskMapRef = new WeakReference<TaskRegistry>(uploadTaskManager);
        this.callbackRef = new WeakReference<ArgumentsConsumer>(callback);
        this.jobKey = jobKey;
    }

    protected void onPreExecute() {
        ArgumentsConsumer callback = callbackRef.get();
        if (callback != null) {
            callback.onUpdateStart(33027, 0, "");
        }
    }

    protected void onProgressUpdate(Integer... progress) {
        callbackRef.get();
    }

    // Lets the progress callbacks forward progress, as publishProgress is protected
    void reportProgress(Integer... values) {
        publishProgress(values);
    }

    @Override
    protected String[] doInBackground(Attachment... params) {
        // Slots: 0 the folder of split images, 1 the PDF path, 2 the snapshot copy; any step that
        // does not run leaves its slot null, and the array itself is never null.
        String[] results = new String[3];
        List<String> imagePaths = new ArrayList<String>();
        boolean validity = false;
        Context context = contextRef.get();
        if (null != context) {
            if (null != params && params.length > 0) {
                Uri fileKey = params[0].uri;
                String path = FileUriHelper.getPathFromUri(context, fileKey);

                File folder = new File(path);
                // listFiles returns null when the path is not a readable directory, which leaves
                // validity false.
                File[] listFiles = folder.listFiles();
                if (null != listFiles && listFiles.length > 0) {
                    for (File file : listFiles) {
                        imagePaths.add((file.getAbsolutePath()));
                    }

                    String fileName = imagePaths.get(0);
                    String basePattern = FileNameUtils.getPattern(fileName);
                    int row = FileLocator.rowCount(basePattern);
                    int column = FileLocator.columnCount(basePattern);
                    // Every tile must be present: a pattern with 2 rows and 3 columns needs
                    // exactly 6 files in the folder, and an empty folder never reaches this check.
                    validity = row * column == imagePaths.size();
                }
            }
        }

        if (validity) {
            HashMap<String, Integer> imageOptions = new HashMap<String, Integer>();
            ImageSplitter imageSplitter = new ImageSplitter();
            String fileName = imagePaths.get(0);
            String basePattern = FileNameUtils.getPattern(fileName);
            int row = FileLocator.rowCount(basePattern);
            int column = FileLocator.columnCount(basePattern);
            String imagePath = imagePaths.get(0);

            Point[] imageSize = new Point[3];
            if (row > 0 && column > 0) {
                String imageName = FileLocator.tilePath(imagePath, row, column, 0, 0);
                // inJustDecodeBounds fills in only the tile's width and height without loading its
                // pixels.
                BitmapFactory.Options mOptions = new BitmapFactory.Options();
                mOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageName, mOptions);
                int firstWidth = mOptions.outWidth;
                int firstHeight = mOptions.outHeight;

                imageName = FileLocator.tilePath(imagePath, row, column, row - 1, column - 1);
                mOptions = new BitmapFactory.Options();
                mOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageName, mOptions);
                int lastWidth = mOptions.outWidth;
                int lastHeight = mOptions.outHeight;

                // Assumes every tile outside the last row and column has the first tile's size.
                // Example: 2 rows, 3 columns, first tile 1000x800, last tile 400x300 give a whole
                // image of 2*1000+400 = 2400 by 1*800+300 = 1100.
                imageSize[0] = new Point((column - 1) * firstWidth + lastWidth, (row - 1) * firstHeight + lastHeight);
                imageSize[1] = new Point(firstWidth, firstHeight);
                imageSize[2] = new Point(lastWidth, lastHeight);
            }

            imageOptions.put("key_whole_image_width", Integer.valueOf(imageSize[0].x));
            imageOptions.put("key_whole_image_height", Integer.valueOf(imageSize[0].y));
            imageOptions.put("key_first_sub_image_width", Integer.valueOf(imageSize[1].x));
            imageOptions.put("key_first_sub_image_height", Integer.valueOf(imageSize[1].y));
            imageOptions.put("key_last_sub_image_width", Integer.valueOf(imageSize[2].x));
            imageOptions.put("key_last_sub_image_height", Integer.valueOf(imageSize[2].y));
            imageOptions.put("key_image_vertical_count", Integer.valueOf(row));
            imageOptions.put("key_image_horizontal_count", Integer.valueOf(column));

            // position carries the paper size code and label the orientation; only a
            // case-insensitive "Landscape" swaps the sides.
            int pagePaper = params[0].position;
            String paperOrient = params[0].label;
            boolean landOrient = "Landscape".equalsIgnoreCase(paperOrient);
            ThumbnailSizer imageUtils = new ThumbnailSizer();
            // The dpi is picked from the paper and the whole image width, and then scales the
            // paper's pixel size.
            int imageDpi = imageUtils.pickThumbnailSize(pagePaper, imageSize[0].x);
            int oriPaperWidth, oriPaperHeight, pageWidth, pageHeight;
            oriPaperWidth = PaperSizes.scaledWidth(pagePaper, imageDpi);
            oriPaperHeight = PaperSizes.scaledHeight(pagePaper, imageDpi);
            pageWidth = PaperSizes.widthThousandths(pagePaper);
            pageHeight = PaperSizes.heightThousandths(pagePaper);

            // Both size pairs are swapped for landscape: the pixel pair feeds the splitter and
            // ImagePdfExporter, the PaperSizes thousandths pair feeds PreviewMerger.
            int paperWidth = landOrient ? oriPaperHeight : oriPaperWidth;
            int paperHeight = landOrient ? oriPaperWidth : oriPaperHeight;
            int pdfWidth = landOrient ? pageHeight : pageWidth;
            int pdfHeight = landOrient ? pageWidth : pageHeight;
            imageOptions.put("key_target_paper_width", paperWidth);
            imageOptions.put("key_target_paper_height", paperHeight);
            imageOptions.put("key_target_paper_dpi", imageDpi);

            FileLocator.prepareDirectories(context);

            PreviewProgressCallback adPlacementHandler = new PreviewProgressCallback(this);
            // The splitter gets the first file path and the options map built above, and reports
            // progress through the adapter.
            List<String> images = imageSplitter.splitImage(context, imagePaths.get(0), imageOptions, adPlacementHandler, this);
            if (!images.isEmpty()) {
                String imageFolder = new File(images.get(0)).getParent();
                results[0] = imageFolder;

                String pdfPath;
                ExportProgressCallback bookmarkHandler = new ExportProgressCallback(this);
                // A single split image on API 19 or later is merged using the thousandths page
                // size and the dpi; anything else goes to ImagePdfExporter with the pixel paper
                // size.
                if (Build.VERSION.SDK_INT >= 19 && images.size() == 1) {
                    pdfPath = PreviewMerger.merge(context, images, pdfWidth, pdfHeight, AppConfig.getWebFilePrefix(), bookmarkHandler, this, imageDpi);
                } else {
                    pdfPath = ImagePdfExporter.exportImagesToPdf(context, images, paperWidth, paperHeight, AppConfig.getWebFilePrefix(), bookmarkHandler, this);
                }
                results[1] = pdfPath;

                // The snapshot lands beside the PDF under a random UUID name, e.g. a PDF at
                // /x/out.pdf gives /x/<uuid>.jpg, so repeated runs do not overwrite one another's
                // snapshot.
                String thumbPath = pdfPath.substring(0, pdfPath.lastIndexOf("/")) +
                        "/" + UUID.randomUUID().toString() + ".jpg";
                String previewPath = images.get(0);
                // results[2] holds whatever copyFile returns, which need not equal thumbPath.
                previewPath = FileUriHelper.copyFile(previewPath, thumbPath);
                results[2] = previewPath;
            }
        }
        return results;
    }

    public void onPostExecute(String[] docOption)
    {
        TaskRegistry uploadTaskManager = taskMapRef.get();
        if (null != uploadTaskManager) {
            if (null != uploadTaskManager.tasks.get(jobKey)) {
                uploadTaskManager.tasks.remove(jobKey);
            }
        }
        ArgumentsConsumer callback = callbackRef.get();
        // docOption is non-null after any normal run, so the fragment gets the map even when
        // validation failed, with null paths and status 0.
        if (null != callback && null != docOption) {
            Map<String, String> arguments = new HashMap<String, String>();
            arguments.put("key_preview_file_path", docOption[0]);
            arguments.put("key_document_path", docOption[1]);
            arguments.put("key_document_snapshot", docOption[2]);
            arguments.put("key_job_source", JobSource.Web.toString());

            callback.applyArguments(arguments);
            // Arguments are applied before onUpdateEnd, so the fragment already has the paths when
            // it sees the end of the update.
            callback.onUpdateEnd(0, 33027, null);
        }
        contextRef.clear();
        taskMapRef.clear();
        callbackRef.clear();
    }

    public void onCancelled() {
        TaskRegistry uploadTaskManager = taskMapRef.get();
        if(null != uploadTaskManager) {
            if(null != uploadTaskManager.tasks.get(jobKey)) {
                uploadTaskManager.tasks.remove(jobKey);
            }
        }
        ArgumentsConsumer callback = callbackRef.get();
        if(null != callback) {
            // -2 marks cancellation; no arguments are applied, so the fragment receives no paths.
            callback.onUpdateEnd(-2, 33027, null);
        }
        contextRef.clear();
        taskMapRef.clear();
        callbackRef.clear();
    }
}

/*
 * A print preview screen opens the document with the radaee PDF Document and shows its pages in a
 * view pager sized to the chosen paper size and orientation. applyArguments receives the document
 * path, preview path and job source, then either opens the document or shows a prompt or an error
 * dialog. Once a printer is ready, the job parameters are filled in, the cached preview file may
 * be deleted, and the listener and print delegate are notified. The printerName field holds the
 * document path taken from key_document_path throughout.
 */
package app.printer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.radaee.pdf.Document;

import java.util.HashMap;
import java.util.Map;

public class PreviewFragment extends BasePrintFragment implements ArgumentsConsumer {
    /**
     * Created in onActivityCreated and closed in onDestroy.
     */
    private Document document;
    /**
     * Set to true only after a successful open; getPageCount reports 0 while it is false.
     */
    private boolean loaded;
    private String previewPath;
    private JobSource source;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.loaded = false;
        this.source = JobSource.Document;
        this.document = new Document();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.document != null) {
            this.document.Close();
        }
    }

    @Override
    public final int getMode() {
        return ResourceIds.ViewIds.module_entry_preview_pdf;
    }

    @Override
    public final void applyArguments(Map<String, String> map) {
        String str4;
        String str = map.get("key_preview_file_path");
        str4 = map.get("key_document_path");
        String sourceString = map.get("key_job_source");
        Activity activity = getActivity();
        // Arguments are dropped silently if there is no document path or the fragment or activity
        // is going away.
        if (str4 == null || isDetached() || isRemoving() || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            this.previewPath = str;
            // key_job_source must name a JobSource constant, because Enum.valueOf throws for a
            // null or unknown name.
            this.source = JobSource.valueOf(sourceString);
            this.printerName = str4;
            String extension = FileExtensions.getExtension(str4);
            // Three outcomes: a supported, printable image path is opened; another supported type
            // shows the no-preview prompt; an unsupported type shows an error dialog.
            if (FileExtensions.isSupportedExtension(extension)) {
                if (FileExtensions.isPrintableImagePath(extension)) {
                    openDocument(str4);
                    return;
                } else {
                    showFailPrompt(getString(ResourceIds.StringIds.LABEL_NOPREVIEW));
                    return;
                }
            }
            // The dialog is not cancellable, so only its button closes it, and that button
            // finishes the activity.
            new AlertDialog.Builder(getActivity()).setCancelable(false).
                    setMessage(ResourceIds.StringIds.LABEL_DOCUMENT_NOT_SUPPORT).
                    setTitle(ResourceIds.StringIds.msg_error).
                    setPositiveButton(android.R.string.yes, new FinishOnClickListener(this)).
                    create().show();
        } catch (IllegalStateException e) {
            // getString throws IllegalStateException when the fragment is not attached to a
            // context; the arguments are then dropped after logging.
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPrinterReady(PONPrinter pONPrinter) {
        HashMap<String, String> parameters = this.parameters;
        String str = this.printerName;
        // Without a document path, nothing is sent to the listener or the delegate.
        if (str == null || str.isEmpty()) {
            return;
        }
        // The document's file name becomes key_doc_name, and the preview file's name is the
        // fallback job title.
        String name = FileNameUtils.getFileName(str);
        String name2 = FileNameUtils.getFileName(this.previewPath);
        if (parameters != null) {
            String str2 = parameters.get("key_job_source");
            // A job source set by the caller is kept; otherwise Image stays Image and any other
            // source is recorded as Document.
            if (str2 == null) {
                Map<String, String> map = parameters;
                if (this.source == JobSource.Image) {
                    map.put("key_job_source", JobSource.Image.name());
                } else {
                    map.put("key_job_source", JobSource.Document.name());
                }
            }
            String str3 = parameters.get("key_job_title");
            if (str3 == null || str3.isEmpty()) {
                parameters.put("key_job_title", name2);
            }
            parameters.put("key_doc_name", name);
        }
        String previewPath = this.previewPath;
        // True only when both paths are non-empty and string-equal, so "/x.pdf" and "/x.pdf" give
        // true, and a null preview path gives false.
        boolean equalPaths = str != null && str.length() > 0 && previewPath != null && previewPath.length() > 0
                ? str.equals(previewPath) : false;
        boolean isSamePath = PathUtils.isSamePath(str, this.previewPath);
        boolean deleteRawFile = parameters != null && Boolean.parseBoolean(parameters.get("key_delete_raw_file"));
        // The preview file is deleted only when it differs from the document and
        // key_delete_raw_file parses as true; a missing value parses as false.
        if (!equalPaths && deleteRawFile) {
            DocumentCleaner.deleteCachedFile(getActivity(), this.previewPath, !isSamePath);
        }
        // The listener gets the printer, the document path and the filled parameters before the
        // delegate is told the job was submitted.
        this.listener.onPrinterSettingsChanged(pONPrinter, str, parameters);
        this.printDelegate.onJobSubmitted();
    }

    @Override
    protected final int getPageCount() {
        return (this.document == null || !this.loaded) ? 0 : this.document.GetPageCount();
    }

    private void openDocument(String str) {
        // An already-open document is closed and loaded cleared first, so reopening from
        // onPrintOptionsUnchanged starts from a clean state.
        if (this.document.IsOpened()) {
            this.document.Close();
            this.loaded = false;
        }
        // Only result 0 builds the preview; the listed negative codes and any other result return
        // with loaded still false.
        switch (this.document.Open(str, "")) {
            case -10:
            case -3:
            case -2:
            case -1:
                return;
            case 0:
                // parameters must hold poMediaSizeNum as an integer string, because
                // Integer.valueOf throws NumberFormatException on null or non-numeric text.
                String str2 = this.parameters.get("poMediaSizeNum");
                String str3 = this.parameters.get("poOrientation");
                int intValue = Integer.valueOf(str2).intValue();
                boolean equalsIgnoreCase = "Landscape".equalsIgnoreCase(str3);
                int scaledWidth = PaperSizes.scaledWidth(intValue, 72);
                int scaledHeight = PaperSizes.scaledHeight(intValue, 72);
                // Fall back to media size 1 when the requested size is unknown
                if (scaledWidth <= 0 || scaledHeight <= 0) {
                    scaledWidth = PaperSizes.scaledWidth(1, 72);
                    scaledHeight = PaperSizes.scaledHeight(1, 72);
                }
                // Landscape swaps the sides: for example, width 100 and height 200 become width
                // 200 and height 100.
                if (equalsIgnoreCase) {
                    int i = scaledHeight;
                    scaledHeight = scaledWidth;
                    scaledWidth = i;
                }
                this.pageViewPager.setAdapter(new PdfPageAdapter(this.document, scaledWidth, scaledHeight));
                this.pageViewPager.invalidate();
                this.loaded = true;
                View view = getView();
                if (view != null) {
                    // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the failure prompt is hidden
                    // and the pager is shown.
                    view.findViewById(ResourceIds.ViewIds.reader_viewer_fail_prompt_textview).setVisibility(4);
                    view.findViewById(ResourceIds.ViewIds.fragment_preview_view_pager).setVisibility(0);
                }
                // The label shows page 1 of the page count, matching pager item 0.
                updatePageLabel(getPageCount(), 1);
                this.pageViewPager.setCurrentItem(0);
                saveUsedPrintOptions();
                applyPageRange();
                return;
            default:
                return;
        }
    }

    @Override
    protected final void onPrintOptionsSet(int i, String str) {
        // The file URI and the two option values are bundled into the attachment handed to the
        // preview task.
        Attachment attachment = new Attachment(this.fileUri, i, str);
        // The shared launcher is created lazily on first use and reused afterwards.
        if (UploadTaskLauncher.instance == null) {
            UploadTaskLauncher.instance = new UploadTaskLauncher();
        }
        UploadTaskLauncher launcher = UploadTaskLauncher.instance;
        Activity activity = getActivity();
        String name = PreviewTask.class.getName();
        // Tasks are keyed by the PreviewTask class name, so at most one preview task is tracked at
        // a time.
        if (launcher.canStart(name)) {
            PreviewTask task = new PreviewTask(activity, launcher, this, name);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Attachment[]{attachment});
            // Registered after starting, so canStart reports the new task on the next call.
            launcher.tasks.put(name, task);
            return;
        }
        // A preview task with this name is still active: cancel it before starting a new one
        launcher.cancel(name);
        PreviewTask task = new PreviewTask(activity, launcher, this, name);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Attachment[]{attachment});
        launcher.tasks.put(name, task);
    }

    @Override
    protected final void setDirty(boolean z) {
        // The document file is deleted when it differs from the preview path, and the preview file
        // is deleted as well when z is true.
        String str = this.printerName;
        String previewPath = this.previewPath;
        boolean equalPaths = str != null && str.length() > 0 && previewPath != null && previewPath.length() > 0
                ? str.equals(previewPath) : false;
        boolean isSamePath = PathUtils.isSamePath(str, this.previewPath);
        if (!equalPaths) {
            DocumentCleaner.deleteCachedFile(getActivity(), str, !isSamePath);
        }
        if (z) {
            DocumentCleaner.deleteCachedFile(getActivity(), this.previewPath, true);
        }
        // Clearing the path makes onPrinterReady and onPrintOptionsUnchanged do nothing until new
        // arguments arrive.
        this.printerName = "";
    }

    @Override
    protected final void onPrintOptionsUnchanged() {
        String str = this.printerName;
        // The document is reopened, and if a load is in progress the print request continues
        // immediately.
        if (str != null && !str.isEmpty()) {
            openDocument(str);
            if (this.loading) {
                onPrintRequested();
            }
        }
    }
}

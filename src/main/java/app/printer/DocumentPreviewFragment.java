/*
 * Shows a document's preview pages as images and hands the document on as a print job.
 * applyArguments stores the preview directory and document path, then loadPages lists that
 * directory, sorts the files and binds them to the pager. onPrinterReady lists the same directory
 * again and takes its first sorted file as the job snapshot. It adds the job source and document
 * name to the shared parameters, passes them to the listener and signals submission.
 * onPrintOptionsSet starts a DocumentPreviewTask through the shared UploadTaskLauncher.
 */
package app.printer;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentPreviewFragment extends BasePrintFragment implements ArgumentsConsumer, ReadyCheck {
  /**
   * Directory holding one image file per preview page, read again when options are unchanged and
   * when the printer is ready.
   */
  private String previewPath;

  @Override
  public final void applyArguments(Map<String, String> args) {
    previewPath = args.get("key_preview_file_path");
    String fileName = args.get("key_document_path");
    Activity activity = getActivity();
    // Pages load only while the fragment is attached and its activity is alive; otherwise only
    // previewPath changes.
    if (fileName != null && previewPath != null && !isDetached() && !isRemoving() && activity != null
        && !activity.isFinishing()) {
      loadPages(previewPath);
      // printerName holds the document path here, which onPrinterReady and setDirty read later.
      printerName = fileName;
      saveUsedPrintOptions();
      applyPageRange();
      // Hide the error message and show the pages
      View view = getView();
      if (view != null) {
        view.findViewById(ResourceIds.ViewIds.reader_viewer_fail_prompt_textview).setVisibility(View.INVISIBLE);
        view.findViewById(ResourceIds.ViewIds.fragment_preview_view_pager).setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  protected final void onPrintOptionsUnchanged() {
    if (previewPath != null && !previewPath.isEmpty()) {
      loadPages(previewPath);
      // When the inherited loading flag is set, the print request is issued again after the pages
      // reload.
      if (loading) {
        onPrintRequested();
      }
    }
  }

  private void loadPages(String previewPath) {
    ArrayList<String> filePaths = new ArrayList<>();
    // The path must name an existing directory, since listFiles returns null otherwise.
    for (File file : new File(previewPath).listFiles()) {
      filePaths.add(file.getAbsolutePath());
    }
    // The same sort in onPrinterReady keeps its first file equal to the first page shown here.
    Collections.sort(filePaths, FileLocator.comparator());
    ViewPager viewPager = pageViewPager;
    viewPager.setAdapter(new ImagePagerAdapter(filePaths));
    viewPager.invalidate();
    // Hide the error message and show the pages
    View view = getView();
    if (view != null) {
      view.findViewById(ResourceIds.ViewIds.reader_viewer_fail_prompt_textview).setVisibility(View.INVISIBLE);
      view.findViewById(ResourceIds.ViewIds.fragment_preview_view_pager).setVisibility(View.VISIBLE);
    }
    PagerAdapter adapter = pageViewPager.getAdapter();
    // The label is reset to the first page of the adapter's count, matching setCurrentItem(0)
    // below.
    updatePageLabel(adapter != null ? adapter.getCount() : 0, 1);
    viewPager.setCurrentItem(0);
  }

  @Override
  protected final void onPrinterReady(PONPrinter printer) {
    HashMap<String, String> parameters = this.parameters;
    String fileName = printerName;
    // Nothing is submitted when no path is stored, as after setDirty sets it to an empty string.
    if (fileName != null && !fileName.isEmpty()) {
      String displayName = FileNameUtils.getFileName(fileName);
      if (parameters != null) {
        parameters.put("key_job_source", JobSource.Web.name());
        parameters.put("key_doc_name", displayName);
      }
      if (previewPath != null && !previewPath.isEmpty()) {
        List<String> filePaths = new ArrayList<>();
        for (File file : new File(previewPath).listFiles()) {
          filePaths.add(file.getAbsolutePath());
        }
        Collections.sort(filePaths, FileLocator.comparator());
        // get(0) needs at least one file in the directory.
        String firstPreview = filePaths.get(0);
        Uri inputFileUri = Uri.fromFile(new File(fileName));
        String thumbnail = PathResolver.resolvePath(getActivity(), inputFileUri, firstPreview);
        if (parameters != null) {
          parameters.put("key_document_snapshot", thumbnail);
        }
      }
      listener.onPrinterSettingsChanged(printer, fileName, parameters);
      printDelegate.onJobSubmitted();
    }
  }

  @Override
  protected final void setDirty(boolean isDirty) {
    String documentName = printerName;
    // The cached file is deleted whatever isDirty is, and the emptied name then stops
    // onPrinterReady from submitting.
    DocumentCleaner.deleteCachedFile(getActivity(), documentName, true);
    printerName = "";
  }

  @Override
  protected final int getPageCount() {
    PagerAdapter adapter = pageViewPager.getAdapter();
    return adapter != null ? adapter.getCount() : 0;
  }

  @Override
  protected final void onPrintOptionsSet(int scaleAspectRatio, String jobSource) {
    Attachment attachment = new Attachment(fileUri, scaleAspectRatio, jobSource);
    if (UploadTaskLauncher.instance == null) {
      UploadTaskLauncher.instance = new UploadTaskLauncher();
    }
    UploadTaskLauncher uploadTaskLauncher = UploadTaskLauncher.instance;
    Activity activity = getActivity();
    String taskKey = DocumentPreviewTask.class.getName();
    // The task is keyed by its class name; one starts only when canStart allows that key, and is
    // then recorded in the launcher's tasks map.
    if (uploadTaskLauncher.canStart(taskKey)) {
      DocumentPreviewTask task = new DocumentPreviewTask(activity, uploadTaskLauncher, this, taskKey);
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, attachment);
      uploadTaskLauncher.tasks.put(taskKey, task);
    }
  }

  @Override
  public final int getMode() {
    return ResourceIds.ViewIds.module_entry_preview_image;
  }
}

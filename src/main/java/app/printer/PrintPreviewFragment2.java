package app.printer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment which shows preview page images fetched for the current document in a ViewPager.
 *  Page images are requested in batches around the current page as the user navigates.
 *
 *  If no preview is available, a message is displayed in place of the pager.
 */
public class PrintPreviewFragment2 extends BasePrintFragment implements ArgumentsConsumer, PageChecker, PathCallback, PageFetchListener {

  /**
   * A value stays null until that page's image has been fetched.
   */
  private Map<String,String> pageFiles;                    // page URI -> cached image file path
  private Map<String,String> documentParams;
  /**
   * Maps page number to page URI, with page 0 as the first page.
   */
  private Map<Integer,String> pageIndex;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageFiles = new HashMap<>();
    pageIndex = new HashMap<>();
  }

  public final void onOptionsChanged() {
    updatePrintOptions(parameters);
  }

  @Override
  public final int getMode() {
    return ResourceIds.ViewIds.module_entry_preview_server;
  }

  @Override
  protected final int getPageCount() {
    // Counts indexed pages, whether or not their images have been fetched.
    return pageFiles != null ? pageFiles.size() : 0;
  }

  @Override
  protected final void onPrintOptionsUnchanged() {

    // Pages count as available only when the first page's image file exists on disk.
    if (hasPreviewFiles()) {
      showPager();

      if (loading) {
        onPrintRequested();
      }
    } else {
      // Nothing is cached, so the preview is requested again.
      onPrintOptionsSet(0, "");
    }
  }

  @Override
  protected final void setDirty(boolean jobDone) {
    // The local copy is deleted only after the job is done.
    if (jobDone && fileUri != null) {
      DocumentCleaner.deleteCachedFile(getActivity(), new File(fileUri.getPath()).getAbsolutePath(), true);
    }
  }

  @Override
  protected final void onPrinterReady(PONPrinter printer) {
    // The shared parameters map is updated in place.
    HashMap<String, String> jobParams = parameters;
    // printerName holds the document path here. Nothing is submitted when it is empty.
    String docPath = printerName;
    if (docPath != null && !docPath.isEmpty()) {
      String docName = FileNameUtils.getFileName(docPath);
      if (jobParams != null) {
        // The source is set only if the caller did not set it: Image for image file names,
        // Document otherwise.
        if (jobParams.get("key_job_source") == null) {
          if (FileExtensions.isRasterImagePath(docName)) {
            jobParams.put("key_job_source", JobSource.Image.name());
          } else {
            jobParams.put("key_job_source", JobSource.Document.name());
          }
        }
        String title = jobParams.get("key_job_title");
        if (title == null || title.isEmpty()) {
          jobParams.put("key_job_title", docName);
        }
        jobParams.put("key_doc_name", docName);
      }
      // attach the first preview page as the document snapshot
      if (pageFiles != null && pageIndex != null && !pageFiles.isEmpty() && !pageIndex.isEmpty()) {
        // The snapshot is attached only once the first page's image has been fetched.
        Uri uri = fileUri;
        String firstPageUri = pageIndex.get(0);
        String firstPageFile = pageFiles.get(firstPageUri);
        if (firstPageFile != null && !firstPageFile.isEmpty() && jobParams != null && firstPageUri != null) {
          jobParams.put("key_document_snapshot", PathResolver.resolvePath(getActivity(), uri, firstPageFile));
        }
      }
      // The job is submitted even when jobParams is null.
      listener.onPrinterSettingsChanged(printer, docPath, jobParams);
      printDelegate.onJobSubmitted();
    }
  }

  @Override
  public final void applyArguments(Map<String,String> params) {

    Activity activity = getActivity();

    // if params (file data) are null, no preview can be shown
    boolean noFileOpen = params == null;
    if (noFileOpen) {
      showFailPrompt(getString(ResourceIds.StringIds.LABEL_NOPREVIEW));
      return;
    }

    int maxPageNumber = 0;
    documentParams = params;
    // One entry or fewer counts as having no document data.
    if (params.size() <= 1) {
      showFailPrompt(getString(ResourceIds.StringIds.LABEL_NOPREVIEW));
      return;
    }

    // clear any existing lists of cache items
    if (pageFiles != null) {
      pageFiles.clear();
    } else {
      pageFiles = new HashMap<>();
    }
    if (pageIndex != null) {
      pageIndex.clear();
    } else {
      pageIndex = new HashMap<>();
    }

    String val = params.get("key_doc_pages");
    if (val != null && !val.isEmpty()) {
      maxPageNumber = Integer.parseInt(val);
    }

    // remove preview items of earlier documents from the cache
    DocumentCleaner cleaner = new DocumentCleaner();
    // Cached preview items are cleared before this document's pages are fetched.
    cleaner.clearCacheDir(activity, "preview", "current");

    // mark up to 2 of the first page files to appear in the first request batch
    final int buffer = 2;
    // 5 pages fetch 2 first, 1 page fetches 1, and 0 pages fetch none.
    int filesToFetch = maxPageNumber <= buffer ? maxPageNumber : buffer;
    List<String> pageFileUris = new ArrayList<>();

    String pageUrl;
    PathResolver pathUtility = new PathResolver();
    for (int pn = 0; pn < filesToFetch; pn++) {
      pageUrl = PathResolver.buildPageUri(params, pn);
      if (pageUrl != null && !pageUrl.isEmpty()) {
        pageFileUris.add(pageUrl);
      }
    }

    // index all pages of the document
    for (int pn = 0; pn < maxPageNumber; pn++) {
      // Every page is indexed with a null file, so the page count covers the whole document before
      // any download.
      pageUrl = PathResolver.buildPageUri(params, pn);
      if (pageUrl != null && !pageUrl.isEmpty()) {
        pageFiles.put(pageUrl, null);
        pageIndex.put(pn, pageUrl);
      }
    }

    // start a download task for the first pages
    String[] urls = new String[pageFileUris.size()];
    // toArray fills this array exactly. urls.length equals the number of page URIs built,
    // so the fail prompt shows when there are none.
    urls = pageFileUris.toArray(urls);
    if (urls.length > 0) {
      if (UploadTaskLauncher.instance == null) {
        UploadTaskLauncher.instance = new UploadTaskLauncher();
      }
      UploadTaskLauncher.instance.startUrlsTask(activity, this, urls);
    } else {
      showFailPrompt(getString(ResourceIds.StringIds.LABEL_NOPREVIEW));
    }
  }

  @Override
  protected final void onPrintOptionsSet(int requestCode, String recipient) {

    Activity activity = getActivity();
    String languageCode = getString(ResourceIds.StringIds.USER_LANG);

    // get the default printer
    DefaultPrinterStore printerStore = DefaultPrinterStore.getInstance();
    // The default printer is loaded once and then kept in the store.
    if (printerStore.defaultPrinter == null) {
      printerStore.defaultPrinter = DefaultPrinterStore.loadDefaultPrinter(activity, languageCode);
    }
    PONPrinterRecord record = printerStore.defaultPrinter;

    // Pages already fetched from the default printer's service are shown again; a changed
    // service gets a new preview.
    if (hasPreviewFiles() && !needsServiceRefresh(parameters)) {
      showPager();

    } else {
      String uriPath = printerName;
      // With no document path, the file at fileUri is sent first.
      if (uriPath == null || uriPath.isEmpty()) {
        if (UploadTaskLauncher.instance == null) {
          UploadTaskLauncher.instance = new UploadTaskLauncher();
        }
        UploadTaskLauncher.instance.startUriTask(activity, this, fileUri);

      } else {
        // The preview request needs a printer record to address.
        if (record == null) {
          // if no printer exists, the service cannot be called
          showFailPrompt(getString(ResourceIds.StringIds.LABEL_NOPREVIEW));
          return;
        }

        Time now = new Time();
        now.setToNow();
        HashMap<String, String> itemOptions = new HashMap<>();
        // The time is in RFC 2445 format.
        itemOptions.put("key_print_time", now.format2445());
        itemOptions.put("userLang", languageCode);
        itemOptions.put("userLanguage", languageCode);
        itemOptions.put("arg_trust_all_certificates", Boolean.FALSE.toString());
        itemOptions.put("fileName", uriPath);
        itemOptions.put("key_document_type", fileType);
        itemOptions.put("isUrl", "false");
        itemOptions.put("jobDestination", record.printerName);

        // store the preview service URL in the job parameters
        parameters.put("key_preview_service_url_used", record.hostName);

        // request the preview pages
        final PrintJobRequest cmd = new PrintJobRequest(record.printer, itemOptions);
        // The launcher is a shared instance, created on first use.
        if (UploadTaskLauncher.instance == null) {
          UploadTaskLauncher.instance = new UploadTaskLauncher();
        }
        boolean isQueued = UploadTaskLauncher.instance.startItemTask(activity, this, cmd);
        // A task that could not be queued is reported through the parent right away.
        if (!isQueued) {
          super.onUpdateStart(33035, 4, "");
        }

      }
    }
  }

  @Override
  public final void onUpdateStart(int requestCode, int status, String message) {
    // For requests 33035 and 33037 the bit with value 4 is always set. Other codes pass through
    // unchanged.
    if (requestCode == 33035 || requestCode == 33037) {
      super.onUpdateStart(requestCode, status | 4, message);
    } else {
      super.onUpdateStart(requestCode, status, message);
    }
  }

  @Override
  public final void onPageFetched(String sourcePath, String localPath) {
    // Each fetched page rebuilds the pager, so the new image shows at once.
    if (pageFiles != null) {
      pageFiles.put(sourcePath, localPath);
    }
    showPager();
  }

  @Override
  public final void checkCurrentPage() {
    // request the current page again if its image has not been fetched
    if (pageFiles != null && pageIndex != null) {
      int currentPageNumber = pageViewPager.getCurrentItem();
      String uri = pageIndex.get(currentPageNumber), uriValue;
      // A page number with no indexed URI also looks up null and leads to a new request.
      if ((uriValue = pageFiles.get(uri)) == null) {
        updatePageLabel(currentPageNumber);
      }
    }
  }

  /**
   * Returns file paths in page-number order, with null for pages not yet fetched.
   */
  private ArrayList<String> buildPageImages() {
    if (pageFiles != null && pageIndex != null) {
      List<Integer> keys = new ArrayList<>(), nums = new ArrayList<>();
      ArrayList<String> images = new ArrayList<>();
      String uri;

      nums.addAll(pageIndex.keySet());
      Collections.sort(nums);
      for (int n1 = 0; n1 < nums.size(); n1++) {
        keys.add(n1, nums.get(n1));    // list is sorted, so indices represent page number
      }

      for (int n1: keys) {
        uri = pageIndex.get(n1);
        images.add(pageFiles.get(uri));
      }

      return images;
    } else {
      return new ArrayList<String>(0);
    }
  }

  @Override
  protected final void updatePageLabel(int newPageNumber) {
    super.updatePageLabel(newPageNumber);

    // calculate URIs for the neighborhood of pages around the new current page
    int pn, currentPivot = newPageNumber + 1;
    // Covers five page numbers from currentPivot - 2 to currentPivot + 2. Page 3 gives pivot 4 and
    // numbers 2 through 6.
    if (pageFiles != null && documentParams != null) {
      PathResolver pathUtility = new PathResolver();

      List<String> neighborhood = new ArrayList<>();
      List<String> needsProcessing = new ArrayList<>();

      for (pn = currentPivot - 2; pn <= currentPivot + 2; pn++) {
        neighborhood.add(PathResolver.buildPageUri(documentParams, pn));
      }

      String uriValue;
      for (String uri: neighborhood) {
        // keep only the pages which have not been fetched yet
        if (uri != null && !uri.isEmpty()) {
          // Pages that are already fetched are skipped, so only missing images are requested.
          if ((uriValue = pageFiles.get(uri)) == null) {
            needsProcessing.add(uri);
          }
        }
      }

      // do a callback if the current page item is covered by a task to be started
      if (!needsProcessing.isEmpty()) {
        // This fragment is the callback only when the batch includes the pivot page. Other batches
        // are started with no callback.
        if (needsProcessing.contains(PathResolver.buildPageUri(documentParams, currentPivot))) {
          if (UploadTaskLauncher.instance == null) {
            UploadTaskLauncher.instance = new UploadTaskLauncher();
          }
          UploadTaskLauncher.instance.startUrlsTask(getActivity(), this, needsProcessing.toArray(new String[needsProcessing.size()]));
        } else {
          if (UploadTaskLauncher.instance == null) {
            UploadTaskLauncher.instance = new UploadTaskLauncher();
          }
          UploadTaskLauncher.instance.startUrlsTask(getActivity(), null, needsProcessing.toArray(new String[needsProcessing.size()]));
        }
      }
    }
  }

  private void showPager() {
    ArrayList<String> images;

    String paperSizeVal = parameters.get("poMediaSizeNum"), orientationVal = parameters.get("poOrientation");
    int printWidth, printHeight;
    // Integer.valueOf throws if poMediaSizeNum is missing or not a number.
    int paperSize = Integer.valueOf(paperSizeVal), points72 = 72;
    boolean landscapeOrientation = "Landscape".equalsIgnoreCase(orientationVal);

    int paperWidth = PaperSizes.scaledWidth(paperSize, points72);
    int paperHeight = PaperSizes.scaledHeight(paperSize, points72);
    // Landscape swaps width and height.
    printWidth = landscapeOrientation ? paperHeight : paperWidth;
    printHeight = landscapeOrientation ? paperWidth : paperHeight;

    // The current page is read before setAdapter so the same position can be restored.
    int currentPage = pageViewPager.getCurrentItem();
    images = buildPageImages();
    ImagePagerAdapter adapter = new ImagePagerAdapter(images, printWidth, printHeight);
    pageViewPager.setAdapter(adapter);
    pageViewPager.invalidate();
    pageViewPager.setCurrentItem(currentPage);

    View rootView = getView();
    if (rootView != null) {
      View failedPrompt = rootView.findViewById(ResourceIds.ViewIds.reader_viewer_fail_prompt_textview);
      failedPrompt.setVisibility(View.INVISIBLE);

      // re-show the viewpager
      rootView.findViewById(ResourceIds.ViewIds.fragment_preview_view_pager).setVisibility(View.VISIBLE);
    }
    updatePageLabel(pageFiles.size(), currentPage + 1);

    saveUsedPrintOptions();

    applyPageRange();
  }

  /**
   * True only when the first page's image file exists and the maps are non-empty.
   */
  private boolean hasPreviewFiles() {
    boolean yes = false;

    // check cache by verifying existence of the first page image and for any sort of page count value
    if (pageFiles != null && documentParams != null && pageIndex != null) {
      if (!pageFiles.isEmpty() && !documentParams.isEmpty() && !pageIndex.isEmpty()) {
        String pageUri, fileName;
        pageUri = pageIndex.get(0);
        if ((fileName = pageFiles.get(pageUri)) != null) {
          if (!fileName.isEmpty()) {
            final File pageImage = new File(fileName);
            if (pageImage.exists()) {
              yes = true;
            }
          }
        }
      }
    }

    return yes;
  }
  @Override
  public final void onPathResolved(String docName) {
    if (docName != null && !docName.isEmpty()) {
      printerName = docName;
      if (parameters != null) {
        parameters.put("key_doc_name", docName);
      }
      // A new document name triggers a new preview request.
      onPrintOptionsSet(0, "");
    }
  }
}

package app.printer;

/**
 * Takes the preview page images as they are downloaded: the page's URL and the local file.
 */
public interface PageFetchListener extends MenuActionListener {

    void onPageFetched(String pageUrl, String localPath);

    /**
     * All pages of the batch are in.
     */
    default void onFinish() {
    }
}

package app.printer;

import android.app.Activity;

/**
 * The rows of a folder browser as the browser itself reads its items: the folder icon for an item
 * it opens into, the name it hands on with a file (its {@code getItemFileName}), and an id from the
 * item's path.
 */
public final class BrowserRowAdapter<T> extends FileListAdapter<T> {
    private final BaseBrowserFragment<T> browser;

    public BrowserRowAdapter(Activity activity, BaseBrowserFragment<T> browser) {
        super(activity);
        this.browser = browser;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean isActive(Object item) {
        return browser.isFolder((T) item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected String getFileName(Object item) {
        return browser.getItemFileName((T) item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected long getId(Object item) {
        String path = browser.getItemPath((T) item);
        return path == null ? 0 : path.hashCode();
    }
}

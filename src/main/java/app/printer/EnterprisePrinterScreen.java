/*
 * Lists enterprise printers in pages. Each search builds a parameter map with the user language
 * and either a first-page or a next-page marker. fillSearchParams then decides whether a
 * designated service or the private-else-public services are searched. The resulting PrinterJob
 * runs on the one shared PrintSettings, which also serves as the adapter factory and the selection
 * source. pageNumber counts the pages asked for since the last fresh search.
 */
package app.printer;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import java.util.HashMap;

/**
 * The private printers of the account's services (the private services, else the public ones);
 * for a release, the printers under the job's printer on the release's service. Pages on "more".
 */
public class EnterprisePrinterScreen extends PrinterListFragment {

    /** The last page asked for. */
    private int pageNumber;

    @Override
    public final int getMode() {
        return R2.IdRes.module_entry_enterprise_printer;
    }

    @Override
    protected final boolean hasContent() {
        return true;
    }

    @Override
    protected final int getPageSize() {
        // This returns a page number, not rows per page. It is 1 after a fresh search and grows by
        // one per footer click.
        return pageNumber;
    }

    @Override
    final StringSetLookup getAdapterFactory() {
        return holder();
    }

    @Override
    final SearchQueryBase getSelectionSource() {
        return holder();
    }

    @Override
    final boolean isSingleSelection() {
        return false;
    }

    /**
     * Shows what the last search found again, or searches when there is nothing to show.
     */
    @Override
    protected final void refreshContent() {
        // Rows already held are shown without a network call. Only a pending refresh or an empty
        // list starts a task.
        if (!getListAdapter().isEmpty()) {
            getListView().setVisibility(View.VISIBLE);
        } else if (holder().needsRefresh) {
            holder().startTask(getActivity(), this, getString(R2.StringRes.USER_LANG));
        } else {
            search(false);
        }
    }

    @Override
    protected final void releaseContent() {
        // Clears the shared holder, so the next refresh finds it empty.
        holder().reset();
    }

    @Override
    final void onFooterClicked() {
        search(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R2.IdRes.action_update_list) {
            // The old rows are dropped first so that the fresh first page does not mix with them.
            clearRecords();
            search(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void search(boolean nextPage) {
        Activity activity = getActivity();
        String userLang = getString(R2.StringRes.USER_LANG);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userLang", userLang);
        params.put("userLanguage", userLang);
        // For example, a fresh search sets pageNumber to 1 and sends pageNum "1". Two footer
        // clicks then make it 2 and 3, and each of those sends only the next-page flag without a
        // pageNum.
        if (nextPage) {
            pageNumber++;
            params.put("arg_search_next_page", "true");
        } else {
            pageNumber = 1;
            params.put("pageNum", "1");
        }
        // The boolean returned by fillSearchParams, which may also add entries to params, chooses
        // the search kind.
        String search = fillSearchParams(activity, params)
                ? "arg_designated_service" : "arg_private_otherwise_universal_services";
        holder().startTask(activity, this, new PrinterJob(params, search));
    }

    private static PrintSettings holder() {
        // Created lazily and kept static, so every instance of the screen and every reload share
        // the same search state.
        if (PrintSettings.instance == null) {
            PrintSettings.instance = new PrintSettings();
        }
        return PrintSettings.instance;
    }
}

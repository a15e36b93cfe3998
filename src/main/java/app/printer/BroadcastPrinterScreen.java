/*
 * Shows the printers of every print service in the session's cache, asking one service at a time.
 * searchServices copies the cached services into a pending queue. searchNext takes the head of
 * that queue and starts a PrinterJob through the shared PrinterCache. When the job finishes with
 * status 0 and code 34052, onUpdateFinished asks the next service, so requests never overlap. The
 * refresh menu item clears the records and starts the chain again.
 */
package app.printer;

import android.view.MenuItem;
import android.view.View;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The printers of the print services found on the local network (those the service scan
 * checked), asked of one service after the other.
 */
public class BroadcastPrinterScreen extends PrinterListFragment {

    /** Services still to be asked. */
    private final ArrayList<PONServiceInfo> pending = new ArrayList<PONServiceInfo>();

    @Override
    public final int getMode() {
        return R2.IdRes.module_entry_broadcast_printer;
    }

    @Override
    protected final boolean hasContent() {
        return true;
    }

    @Override
    protected final int getPageSize() {
        return 0;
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

    @Override
    protected final void refreshContent() {
        // An empty list starts a fresh round of queries. Otherwise the rows already loaded are
        // shown again without asking the services.
        if (getListAdapter().isEmpty()) {
            searchServices();
        } else {
            getListView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void releaseContent() {
        // Emptying the queue first means a reply arriving afterwards finds nothing left to ask.
        pending.clear();
        holder().reset();
    }

    @Override
    final void onFooterClicked() {
        // one page per service
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh drops the current rows before re-reading the cache, so printers are not listed
        // twice.
        if (item.getItemId() == R2.IdRes.action_update_list) {
            clearRecords();
            searchServices();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When one service has answered, the next one is asked.
     */
    @Override
    public void onUpdateFinished(int status, int code, String result) {
        super.onUpdateFinished(status, code, result);
        // Only this status and code pair advances the chain. Any other outcome stops it, and the
        // services still queued wait for the next search.
        if (status == 0 && code == 34052) {
            searchNext();
        }
    }

    private void searchServices() {
        pending.clear();
        // With no session there is nothing found, and searchNext returns at once.
        PONServiceInfo[] found = PrintSession.instance == null ? null : PrintSession.instance.cache.getAll();
        if (found != null) {
            pending.addAll(Arrays.asList(found));
        }
        searchNext();
    }

    private void searchNext() {
        // A detached fragment stops the chain, and the rest of the queue stays pending.
        if (pending.isEmpty() || getActivity() == null) {
            return;
        }
        // Removing the head asks the services in the order the cache returned them.
        PONServiceInfo service = pending.remove(0);
        String userLang = getString(R2.StringRes.USER_LANG);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("arg_service_url", service.serviceUrl);
        // The same language goes under both keys. The page is always "1", since each service gives
        // one page.
        params.put("userLang", userLang);
        params.put("userLanguage", userLang);
        params.put("pageNum", "1");
        // This fragment is the job's listener, so its onUpdateFinished is what continues the
        // chain.
        holder().startTask(getActivity(), this, new PrinterJob(params, "arg_designated_service"));
    }

    private static PrinterCache holder() {
        // Created on first use; the adapter factory and the selection source are this same
        // instance.
        if (PrinterCache.instance == null) {
            PrinterCache.instance = new PrinterCache();
        }
        return PrinterCache.instance;
    }
}

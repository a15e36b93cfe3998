/*
 * Searches for printers by keyword and pages through the results. The search action on the
 * keyboard resets to page 1 and starts a search, and the list footer asks for the next page. Both
 * paths share the searchKeyword and pageNumber fields. The ReleaseSettings singleton acts as the
 * loader, the selection source and the adapter factory. searchPrinters builds the request map,
 * lets fillSearchParams add to it, and then chooses the task target based on whether a service URL
 * was supplied.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

public class SearchPrinterScreen extends PrinterListFragment {

    private String searchKeyword;

    private int pageNumber;
    @Override
    protected final boolean hasContent() {

        return true;
    }

    @Override
    public final int getMode() {
        return R2.IdRes.module_entry_search_printer;
    }

    @Override
    protected final void onFooterClicked() {

        // Worked example: after a search pageNumber is 1, so the first footer click makes it 2
        // and, with a keyword set, sends "pageNum"="2". With no prior search, pageNumber goes from
        // 0 to 1 and the keyword is null, so the next-page flag is sent instead.
        pageNumber++;
        // need to fetch more data
        if (searchKeyword != null && pageNumber != 1) {
            searchPrinters(searchKeyword, pageNumber, true);
        } else {
            searchPrinters(searchKeyword, pageNumber, false);
        }
    }

    @Override
    protected final boolean isUpdatable() {
        return false;
    }

    @Override
    protected final int getPageSize() {

        // Returns the current page number, which is 0 before any search.
        return pageNumber;
    }

    @Override
    protected final void refreshContent() {

        // With an empty list, a load starts only when needsRefresh is set, and the editor is
        // refilled from the loader's m_SearchText. Otherwise the existing rows are just made
        // visible.
        if (getListAdapter().isEmpty()) {
            ReleaseSettings loader = ReleaseSettings.getInstance();

            if (loader.needsRefresh) {
                String userLang = getString(R2.StringRes.USER_LANG);
                loader.startTask(getActivity(), this, userLang);
                View rootView = getView();
                if (rootView != null) {
                    EditText searchTextEditor = (EditText) rootView.findViewById(R2.IdRes.fragment_search_printer_keyword_edit);
                    searchTextEditor.setText(loader.m_SearchText);
                }
            }
        } else {
            getListView().setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected final void releaseContent() {
        ReleaseSettings.getInstance().reset();
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected final SearchQueryBase getSelectionSource() {
        return ReleaseSettings.getInstance();
    }

    @SuppressWarnings("rawtypes")
    @Override
    final StringSetLookup getAdapterFactory() {
        return ReleaseSettings.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View activeRootView = getView();

        if (activeRootView != null) {
            // search text
            final EditText searchTextEditor = (EditText) activeRootView.findViewById(R2.IdRes.fragment_search_printer_keyword_edit);

            searchTextEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Empty text or any action other than search returns false, so the editor's
                    // default handling still runs.
                    if (v != null && v.getText() != null && v.getText().length() > 0) {
                        // search Keys pressed call the Web Service
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            String keyword = v.getText().toString();
                            pageNumber = 1;
                            searchKeyword = keyword;

                            searchPrinters(searchKeyword, pageNumber, true);
                            // hide kb after search
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            // hide cursor
                            v.setCursorVisible(false);

                            // The old records are cleared only after the new search has been
                            // started.
                            clearRecords();

                            return true;

                        }
                    }

                    return false;
                }
            });

            searchTextEditor.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    ((EditText) v).setCursorVisible(true);
                    // Returns false so the touch still reaches the editor's own handling, such as
                    // focus and cursor placement.
                    return false;
                }

            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        View rootView = getView();

        if (rootView != null) {
            // clear focus
            EditText searchTextEditor = (EditText) rootView.findViewById(R2.IdRes.fragment_search_printer_keyword_edit);
            searchTextEditor.clearFocus();
        }
    }

    @Override
    final boolean isSingleSelection() {

        return false;
    }

    private void searchPrinters(String searchText, int curPage, boolean restart) {
        String userLang = getString(R2.StringRes.USER_LANG);
        HashMap<String, String> parameters = new HashMap<String, String>();
        Activity activity = getActivity();

        parameters.put("searchText", searchText);
        parameters.put("userLang", userLang);
        // The same language value is sent under two keys, userLang and userLanguage.
        parameters.put("userLanguage", userLang);

        try {
            // If the package info cannot be found, clientSWVer is simply left out of the request.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String version = pInfo.versionName;
            parameters.put("clientSWVer", version);
        } catch (PackageManager.NameNotFoundException e) {
            // no version continue
        }

        // A restart sends an explicit page number; otherwise only the next-page flag is sent, and
        // no page number.
        if (restart) {
            parameters.put("pageNum", String.valueOf(curPage));
        } else {
            parameters.put("arg_search_next_page", "true");
        }

        fillSearchParams(activity, parameters);

        // The service URL is read only after fillSearchParams has filled the map. A non-empty
        // value limits the search to that designated service.
        String searchPrinterURL = parameters.get("arg_service_url");
        if (searchPrinterURL != null && !searchPrinterURL.isEmpty()) {
            // designated service only
            ReleaseSettings.getInstance().startTask(activity, this, new PrinterJob(parameters, "arg_designated_service"));
        } else {
            // private services, otherwise universal ones
            ReleaseSettings.getInstance().startTask(activity, this, new PrinterJob(parameters, "arg_private_otherwise_universal_services"));
        }

    }

}

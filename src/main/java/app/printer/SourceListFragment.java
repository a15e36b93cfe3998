/*
 * Shows a list of sources built from two parallel resource arrays, one of titles and one of icons.
 * A tap checks the row and calls onSourceSelected with its index. As in ActionModeListFragment,
 * the mode drives the layout, list color, analytics screen name, action bar and two-pane menu
 * gating through ModeConfig. Here, though, the options menu is always enabled and there is no
 * contextual mode.
 */
package app.printer;

import android.app.Fragment;
import android.app.ListFragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

abstract public class SourceListFragment extends ListFragment implements ModeProvider {

    /**
     * The index is the row position, which is also the position in the arrays given to
     * populateSources.
     */
    abstract public void onSourceSelected(int sourceIndex);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled whatever the mode; onCreateOptionsMenu then clears the menu and inflates one
        // only when the mode has an action menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ModeConfig.hasFragment(getMode()) == true) {
            return inflater.inflate(ModeConfig.getFragmentId(getMode()), container,
                    false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Here the background color is applied to the list view only.
        if (ModeConfig.hasBackgroundColor(getMode()) == true) {
            final int backgroundColorRes = ModeConfig.getBackgroundColorId(getMode());
            final int backgroundColor = getResources().getColor(backgroundColorRes);
            final ListView listView = getListView();
            listView.setBackgroundColor(backgroundColor);
        }
        final ListView listView = getListView();
        // A divider height of 0 removes the separators between rows.
        listView.setDividerHeight(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String screenName = null;
        // The screen name stays null when there is no analytics entry or the lookup throws;
        // failures are swallowed.
        try {
            if (ModeConfig.hasAnalyticsScreen(getMode()) == true) {
                screenName = getString(ModeConfig.getAnalyticsScreenId(
                        getMode()));
            }
        } catch (Exception e) { }
        try {
            final Tracker2 tracker = BaseRequest2.getTracker();
            if (tracker != null && TextUtils.isEmpty("&cd") != true) {
                tracker.params.put("&cd", screenName);
            }
        } catch (Exception e) { }
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public synchronized void onItemClick(AdapterView<?> parent, View view, int sourceIndex, long id) {
                final ListView listView = (ListView)parent;
                // Checking the row before the callback keeps the tapped source highlighted when
                // the list has a choice mode; with no choice mode, setItemChecked has no effect.
                listView.setItemChecked(sourceIndex, true);
                onSourceSelected(sourceIndex);
            }
        });
    }

    /**
     * Both arguments are array resource ids whose entries pair by index, and the title count sets
     * the number of rows. Each title entry must reference a string resource, because
     * getString(titleRes) throws for the fallback id 0.
     */
    public final void populateSources(int sourceTitles, int sourceImages) {
        final TypedArray sourceTitleArray = getResources().obtainTypedArray(sourceTitles);
        final TypedArray sourceImageArray = getResources().obtainTypedArray(sourceImages);
        final int sourceTitleCount = sourceTitleArray.length();
        final List<Map<String, Object>> titleItems = new LinkedList<Map<String, Object>>();
        for (int i = 0; i < sourceTitleCount; i++) {
            final Map<String, Object> titleItem = new HashMap<String, Object>();
            final int titleRes = sourceTitleArray.getResourceId(i, 0);
            final String titleText = getString(titleRes);
            titleItem.put("key_title", sourceTitleArray.getString(i));
            titleItem.put("key_image", sourceImageArray.getResourceId(i, 0));
            titleItems.add(titleItem);
        }
        // Recycled typed arrays must not be read again, so both are released only after the loop.
        sourceImageArray.recycle();
        sourceTitleArray.recycle();
        // Keys and view ids pair by position: the image key fills the image view and the title key
        // fills the title view.
        final String[] dataKeys = { "key_image", "key_title" };
        final int[] viewIds = { R2.IdRes.list_item_document_source_image, R2.IdRes.list_item_document_source_title };
        setListAdapter(new SimpleAdapter(getActivity(), titleItems, R2.LayoutRes.list_item_document_source, dataKeys,
                viewIds));
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            final Tracker2 tracker = BaseRequest2.getTracker();
            final Analytics2.ScreenHitBuilder screenViewBuilder = new Analytics2.ScreenHitBuilder();
            tracker.send(screenViewBuilder.build());
        } catch (Exception e) { }
        // Unlike ActionModeListFragment, this calls ModeConfig.launch directly, with no override
        // hook and no content refresh.
        ModeConfig.launch(getActivity(), getMode());
        final ActionBarHost host = (ActionBarHost)getActivity();
        if (host.isTwoPane() == true) {
            ModeConfig.bindSection(host, host.getPrimaryContainerId(),
                    host.getFragmentId(), true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean found = false;
        int mode = getMode();
        final ActionBarHost host = (ActionBarHost)getActivity();
        final boolean twoPane = host.isTwoPane();
        final boolean modeGated = ModeConfig.isRootModule(mode);
        if (twoPane == true && modeGated == true && ModeConfig.hasChildModules(mode) == true) {
            final Integer[] allowedModes = ModeConfig.getChildModules(mode);
            final Fragment contextFragment = host.getFragmentManager().findFragmentById(host.getFragmentId());
            int contextMode = 0;
            // Unlike ActionModeListFragment, a detail fragment that is not a ModeProvider counts
            // as mode 0, so it matches only when 0 is a child mode.
            if (contextFragment != null) {
                if (contextFragment instanceof ModeProvider) {
                    contextMode = ((ModeProvider)contextFragment).getMode();
                }
                for (final Integer allowedMode : allowedModes) {
                    if (contextMode == allowedMode.intValue() == true) {
                        found = true;
                        break;
                    }
                }
            }
        }
        // When a child mode matched, the menu is left as it is; otherwise it is rebuilt and the
        // action bar is launched for this mode again.
        if (found == false) {
            menu.clear();
            if (ModeConfig.hasActionMenu(mode) == true) {
                inflater.inflate(ModeConfig.getActionMenuId(mode), menu);
            }
            ModeConfig.launch(getActivity(), mode);
        }
    }
}

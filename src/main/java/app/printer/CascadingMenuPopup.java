/*
 * Shows a menu's items in a modal dropdown anchored to a view, and opens submenus as further
 * popups of this class on the same anchor. show() builds a MenuPopupWindow over PopupAdapter and
 * measures item widths once, caching the result until setCollapsed clears it. It also registers a
 * global layout listener that repositions the popup, or dismisses it, as the anchor changes.
 * Dismissal ends in onDismiss, which closes the menu and unregisters that listener; item clicks go
 * back to the menu through performItemAction.
 */
package app.printer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CascadingMenuPopup implements AdapterView.OnItemClickListener, View.OnKeyListener,
        ViewTreeObserver.OnGlobalLayoutListener, PopupWindow.OnDismissListener, MenuPresenter {
	/**
	 * Inflated by PopupAdapter.getView, which casts it to MenuView.ItemView, and to IconMenuView
	 * when forceShowIcon is set, so its root view has to implement both.
	 */
	static final int itemLayoutRes = AndroidResIds.LayoutIds.abc_popup_menu_item_layout;
	
    private final Context context;
    private final MenuBuilder menu;
    private final PopupAdapter adapter;
    private final boolean overflowOnly;
    private final int popupStyleAttr;
    private final int popupStyleRes;
    private final LayoutInflater inflater;

    /**
     * Read by getView on every bind; isSubMenuVisible sets it on a submenu popup.
     */
    public boolean forceShowIcon;

    /**
     * Observer the global layout listener was added to; null means no listener is registered,
     * which keeps show from adding it twice.
     */
    private ViewTreeObserver treeObserver;
    public View anchorView;
    public MenuPresenter.Callback callback;
    public MenuPopupWindow popupWindow;
    private ViewGroup measureParent;

    /**
     * Set once show has measured the items and cleared by setCollapsed, so contentWidth is reused
     * across shows until then.
     */
    private boolean widthMeasured;
    private final int maxContentWidth;
    private int contentWidth;
    public int gravity = 0;

    public CascadingMenuPopup (Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int popupStyleAttr) {
        this (context, menu, anchorView, overflowOnly, popupStyleAttr, (byte) 0);
    }

    private CascadingMenuPopup (Context context, SubMenuBuilder menu, View anchorView) {
        this (context, menu, anchorView, false, AndroidResIds.AttrIds.popupMenuStyle);
    }
    
    /**
     * The byte parameter only gives this constructor a signature distinct from the public one; its
     * value is ignored.
     */
    private CascadingMenuPopup (Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int popupStyleAttr, byte fake) {
        this.context = context;
        this.inflater = LayoutInflater.from (context);
        this.menu = menu;
        this.adapter = new PopupAdapter (menu);
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = 0;

        Resources metrics = context.getResources ();
        // The cap is the larger of half the screen width and the dialog width dimension: on a 1080
        // px wide screen with that dimension at 600 px, the cap is 600.
        this.maxContentWidth = Math.max (metrics.getDisplayMetrics ().widthPixels / 2, metrics.getDimensionPixelSize ( AndroidResIds.DimenIds.abc_config_prefDialogWidth));
        this.anchorView = anchorView;

        // The menu holds this presenter through a weak reference, so registering does not keep the
        // popup reachable.
        menu.presenters.add (new WeakReference<MenuPresenter> (this));

        this.initialize (context, menu);

        menu.initialized = true;
    }

    @Override
    public final void initialize (Context context, MenuBuilder menu) {
        // no-op
    }

    public final boolean show () {
        // A new window is built on every call, so nothing set on an earlier popupWindow carries
        // over.
        popupWindow = new MenuPopupWindow (context, null, popupStyleAttr, popupStyleRes);
        popupWindow.setOnDismissListener (this);
        popupWindow.setOnItemClickListener (this);
        popupWindow.setAdapter (adapter);
        popupWindow.setModal (true);

        View actualAnchor = anchorView;
        if (actualAnchor != null) {
            // onDismiss sets treeObserver back to null, so a show after a dismissal registers the
            // listener again.
            boolean addGlobalListener = treeObserver == null;
            treeObserver = actualAnchor.getViewTreeObserver ();
            if (addGlobalListener) {
                treeObserver.addOnGlobalLayoutListener (this);
            }
            popupWindow.setAnchorView (actualAnchor);
            popupWindow.setDropDownGravity (gravity);

            // With item widths of 200, 350 and 300 px and a 540 px cap, contentWidth becomes 350;
            // any item of 540 px or more sets it to 540 and ends the loop.
            if (!widthMeasured) {
                contentWidth = 0;

                // Studiously measure the width of the adapter contents.
                // This isn't totally cheap, so cache the result.
                final ListAdapter adapter = this.adapter;
                final int widthSpec = View.MeasureSpec.makeMeasureSpec (0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec (0, View.MeasureSpec.UNSPECIFIED);
                int itemType = 0;

                View itemView = null;
                final int count = adapter.getCount ();
                for (int i = 0; i < count; i++) {
                    final int positionType = adapter.getItemViewType (i);
                    // A convert view is reused only between items of the same view type, so a type
                    // change drops it and getView inflates a new one.
                    if (positionType != itemType) {
                        itemType = positionType;
                        itemView = null;
                    }
                    // Created on first use and never attached, it only gives inflation a parent
                    // for layout params.
                    if (measureParent == null) {
                        measureParent = new FrameLayout (this.context);
                    }
                    itemView =  adapter.getView (i, itemView, measureParent);
                    itemView.measure (widthSpec, heightSpec);

                    final int itemWidth = itemView.getMeasuredWidth ();
                    if (itemWidth >= maxContentWidth) {
                        contentWidth = maxContentWidth;
                        break;
                    }
                    if (itemWidth > contentWidth) {
                        contentWidth = itemWidth;
                    }
                }
                widthMeasured = true;
            }

            popupWindow.setContentWidth (contentWidth);
            popupWindow.setInputMethodMode (PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.show ();
            // The key listener goes on the list view read after show, so menu-key releases inside
            // the list reach onKey.
            popupWindow.getListView ().setOnKeyListener (this);
            return true;
        }
        // With no anchor nothing is shown, although popupWindow has already been created and
        // configured.
        return false;
    }

    public final void dismiss () {
    	// Does nothing when there is no popup or it is already hidden; a real dismissal reaches
    	// onDismiss through the listener set in show.
    	final boolean showing = popupWindow != null && popupWindow.isShowing ();
        if (showing) {
        	popupWindow.dismiss ();
        }
    }

    @Override
    public void onDismiss () {
        // Cleared first so that dismiss and onGlobalLayout treat the popup as gone.
        popupWindow = null;
        this.menu.close ();
        if (treeObserver != null) {
            // A dead ViewTreeObserver rejects listener calls, so the anchor's current observer is
            // fetched before the removal.
            if (!treeObserver.isAlive ()) treeObserver = this.anchorView.getViewTreeObserver ();
            treeObserver.removeGlobalOnLayoutListener (this);
            treeObserver = null;
        }
    }
    
    @Override
    public final void setCollapsed (boolean collapsed) {
        // The next show remeasures item widths, and the adapter refresh recomputes the skipped
        // expanded item.
        widthMeasured = false;
        if (adapter != null) {
        	adapter.notifyDataSetChanged ();
        }
    }

    @Override
    public final boolean isSubMenuVisible (SubMenuBuilder subMenu) {
        if (subMenu.hasVisibleItems ()) {
            // The submenu popup shares this anchor and callback and uses the popup menu style with
            // overflowOnly off.
            CascadingMenuPopup subPopup = new CascadingMenuPopup (context, subMenu, anchorView);
            subPopup.callback = this.callback;

            // Set when at least one visible child has an icon; the scan stops at the first such
            // child.
            boolean subMenuMightForceIcon = false;
            int size = subMenu.size ();
            for (int i = 0; i < size; i++) {
                MenuItem childItem = subMenu.getItem (i);
                if (childItem.isVisible () && childItem.getIcon () != null) {
                	subMenuMightForceIcon = true;
                	break;
                }
            }
            subPopup.forceShowIcon = subMenuMightForceIcon;
            // The callback hears of the submenu only if it was actually shown; no visible items or
            // no anchor gives false.
            if (subPopup.show ()) {
                if (this.callback != null) {
                    this.callback.onOpenSubMenu (subMenu);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void updateMenu (MenuBuilder menu, boolean allMenusAreClosing) {
        // Close notices for any other menu are ignored.
        if (menu != this.menu) return;

        this.dismiss ();
        if (this.callback != null) {
            this.callback.onCloseMenu (menu, allMenusAreClosing);
        }
    }

    @Override
    public final boolean shouldShowItem (MenuItemImpl menuItem) {
    	return false;
    }

    @Override
    public final boolean canExpandItem (MenuItemImpl expandedItem) {
        return false;
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View itemView, int pos, long id) {
        MenuItemImpl menuItem = adapter.getItemAt (pos);
        // The position goes through getItemAt, so the skipped expanded item is accounted for
        // before the action runs with flags 0.
        adapter.menu.performItemAction (menuItem, null, 0);
    }

    @Override
    public boolean onKey (View v, int keyCode, KeyEvent event) {
        // Only releasing the menu key closes the popup, and that event is consumed; every other
        // key passes through.
        if (event.getAction () == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            this.dismiss ();
            return true;
        }
        return false;
    }

    @Override
    public void onGlobalLayout () {
        // While shown, an anchor that is null or no longer shown closes the popup; otherwise show
        // is called again so the popup follows the new layout.
        if (popupWindow != null && popupWindow.isShowing ()) {
            final View anchor = this.anchorView;
            if (anchor == null || !anchor.isShown ()) {
                this.dismiss ();
            } else if (popupWindow != null && popupWindow.isShowing ()) {
            	this.popupWindow.show ();
            }
        }
    }

    @Override
    public final boolean isOverflowMenuShowing () {
        return false;
    }

    @Override
    public final Parcelable saveState () {
        return null;
    }
    @Override
    public final void restoreState (Parcelable state) {
        // nothing
    }
    @Override
    public final int getId () {
        return 0;
    }

    /**
     * Adapter over the menu's item list that hides the menu's expandedItem by skipping one index.
     */
    final class PopupAdapter extends BaseAdapter {
        
        private MenuBuilder menu;
        
        /**
         * Index of the expanded item in flaggedItems, or -1 when there is none; recomputed by
         * every notifyDataSetChanged.
         */
        private int skipIndex = -1;

        @Override
        public final Object getItem (int pos) {
            return this.getItemAt (pos);
        }

        public PopupAdapter (MenuBuilder menu) {
            this.menu = menu;
            this.updateSkipIndex ();
        }

        @Override
        public final int getCount () {
            final ArrayList<MenuItemImpl> items;
            if (overflowOnly) {
                menu.flagActionItems ();
                items = menu.flaggedItems;
            } else {
                items = menu.getNonActionItems ();
            }
            // One skipped item lowers the count by one: 5 items with skipIndex 2 give 4.
            return skipIndex < 0 ? items.size () : (items.size () - 1);
        }

        public final MenuItemImpl getItemAt (int pos) {
            // Positions at or past the skipped index shift up by one: with skipIndex 2, position 2
            // reads item 3 and position 1 reads item 1.
            if (skipIndex >= 0 && pos >= skipIndex) {
                pos++;
            }
            final ArrayList<MenuItemImpl> items;
            if (overflowOnly) {
                this.menu.flagActionItems ();
                items = this.menu.flaggedItems;
            } else {
                items = this.menu.getNonActionItems ();
            }
            return items.get (pos);
        }

        @Override
        public final long getItemId (int pos) {
            return pos;
        }

        @Override
        public final View getView (int pos, View convertView, ViewGroup parent) {
            View result = convertView;
            if (convertView == null) {
                result = inflater.inflate (itemLayoutRes, parent, false);
            }
            MenuView.ItemView view = (MenuView.ItemView) result;
            if (forceShowIcon) {
                ((IconMenuView) result).setForceShowIcon (true);
            }
            // Binding maps positions through getItemAt, the same mapping onItemClick uses.
            view.setItemData (this.getItemAt (pos));
            return result;
        }

        private void updateSkipIndex () {
            // The expanded item is looked up in flaggedItems whatever overflowOnly is; no expanded
            // item, or no match, leaves skipIndex at -1.
            MenuItemImpl expandedItem = CascadingMenuPopup.this.menu.expandedItem;
            if (expandedItem != null) {
                CascadingMenuPopup.this.menu.flagActionItems ();
                final ArrayList<MenuItemImpl> items = CascadingMenuPopup.this.menu.flaggedItems;
                final int count = items.size ();
                for (int i = 0; i < count; i++) {
                    final MenuItemImpl candidate = items.get (i);
                    if (candidate == expandedItem) {
                        skipIndex = i;
                        return;
                    }
                }
            }
            skipIndex = -1;
        }

        @Override
        public final void notifyDataSetChanged () {
            // Refreshed before observers are told, so getCount and getView already see the new
            // skip index.
            this.updateSkipIndex ();
            super.notifyDataSetChanged ();
        }
        
    }


}

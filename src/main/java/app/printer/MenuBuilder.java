/*
 * Implements android.view.Menu in memory. Items are kept sorted by order, and each add or removal
 * is pushed to the weakly held presenters through onItemsChanged. performItemAction runs items and
 * is also where shortcut and identifier lookups end. Selections reach the Callback through
 * dispatchMenuItemSelected, and qwerty mode changes reach it through onMenuModeChange.
 * flagActionItems splits the visible items into action bar items and the overflow in flaggedItems.
 */
package app.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A menu kept in memory: its items in order, the presenters that show it (held weakly), and a
 * callback that hears of item selections and menu mode changes.
 */
public class MenuBuilder implements Menu {

    /**
     * Called by the menu when an item is selected or the menu's mode changes.
     */
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }

    final Context context;
    /** The show-as-action flags that new items start with. */
    public int menuType;
    /** Set once a presenter has taken this menu. */
    public boolean initialized;
    /**
     * Held weakly so the menu does not keep a finished presenter alive; cleared references are
     * pruned by livePresenters.
     */
    public final List<WeakReference<MenuPresenter>> presenters = new ArrayList<WeakReference<MenuPresenter>>();
    /** The visible items that flagActionItems left out of the action bar: the overflow. */
    public final ArrayList<MenuItemImpl> flaggedItems = new ArrayList<MenuItemImpl>();
    /** The item whose action view is expanded, or null. */
    public MenuItemImpl expandedItem;
    /**
     * Sorted by order; items with equal order stay in the order they were added.
     */
    private final ArrayList<MenuItemImpl> items = new ArrayList<MenuItemImpl>();
    private Callback callback;
    /**
     * False means numeric shortcuts are matched.
     */
    private boolean qwertyMode;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    boolean dispatchMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // False when no callback is set.
        return callback != null && callback.onMenuItemSelected(menu, item);
    }

    /** Tells every live presenter that the items changed. */
    void onItemsChanged(boolean structureChanged) {
        for (MenuPresenter presenter : livePresenters()) {
            presenter.setCollapsed(structureChanged);
        }
    }

    private List<MenuPresenter> livePresenters() {
        List<MenuPresenter> live = new ArrayList<MenuPresenter>();
        // Walks backwards, so removing a cleared reference does not shift entries still to visit.
        // Adding at index 0 keeps the returned list in registration order.
        for (int i = presenters.size() - 1; i >= 0; i--) {
            MenuPresenter presenter = presenters.get(i).get();
            if (presenter == null) {
                presenters.remove(i);
            } else {
                live.add(0, presenter);
            }
        }
        return live;
    }

    public ArrayList<MenuItemImpl> getVisibleItems() {
        ArrayList<MenuItemImpl> visible = new ArrayList<MenuItemImpl>();
        for (MenuItemImpl item : items) {
            if (item.isVisible()) {
                visible.add(item);
            }
        }
        return visible;
    }

    /** Marks the visible items that ask for the action bar and collects the rest in flaggedItems. */
    public void flagActionItems() {
        // Cleared first, so repeated calls do not add items twice.
        flaggedItems.clear();
        for (MenuItemImpl item : getVisibleItems()) {
            // Only visible items are re-flagged; a hidden item keeps the flag from an earlier
            // pass.
            item.isActionButton = item.requestsActionButton();
            if (!item.isActionButton) {
                flaggedItems.add(item);
            }
        }
    }

    public ArrayList<MenuItemImpl> getNonActionItems() {
        // Recomputes the overflow on every call and returns the shared list itself, which the next
        // call clears and refills.
        flagActionItems();
        return flaggedItems;
    }

    /**
     * Runs an item: its click, the callback, or opening its submenu in the preferred presenter (or
     * the first presenter that shows it). The menu closes afterwards unless a submenu opened or the
     * flags ask to stay open.
     */
    public boolean performItemAction(MenuItem item, MenuPresenter preferred, int flags) {
        MenuItemImpl itemImpl = (MenuItemImpl) item;
        // Every item of this menu is a MenuItemImpl. A null item, such as a findItem miss, or a
        // disabled item does nothing and returns false.
        if (itemImpl == null || !itemImpl.isEnabled()) {
            return false;
        }
        boolean handled = itemImpl.invoke();
        if (itemImpl.hasSubMenu()) {
            SubMenuBuilder subMenu = (SubMenuBuilder) itemImpl.getSubMenu();
            if (preferred != null) {
                // With a preferred presenter only that one is asked; otherwise presenters are
                // asked in registration order until one reports the submenu visible.
                handled |= preferred.isSubMenuVisible(subMenu);
            } else {
                for (MenuPresenter presenter : livePresenters()) {
                    if (!handled) {
                        handled = presenter.isSubMenuVisible(subMenu);
                    }
                }
            }
            // When neither the click nor any presenter handled the submenu, the menu closes.
            if (!handled) {
                close();
            }
        } else if ((flags & FLAG_PERFORM_NO_CLOSE) == 0) {
            // Items without a submenu close the menu unless FLAG_PERFORM_NO_CLOSE is set.
            close();
        }
        return handled;
    }

    private MenuItemImpl addItem(int group, int id, int order, CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(this, group, id, order, title, menuType);
        int at = items.size();
        // Steps back past items with a larger order, so the new item lands after all equal ones.
        // For example, with orders [0,1,1,3] a new order-1 item goes in at index 3, before the 3.
        while (at > 0 && items.get(at - 1).getOrder() > order) {
            at--;
        }
        items.add(at, item);
        // Each add counts as a structure change for the presenters.
        onItemsChanged(true);
        return item;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Menu.NONE is 0, so these items all get group 0, id 0 and order 0.
        return addItem(NONE, NONE, NONE, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return addItem(NONE, NONE, NONE, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return addItem(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return addItem(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return addSubMenu(NONE, NONE, NONE, title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(NONE, NONE, NONE, context.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        MenuItemImpl item = addItem(groupId, itemId, order, title);
        // The submenu is linked to both this menu and the item that opens it.
        SubMenuBuilder subMenu = new SubMenuBuilder(context, this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
        // Without FLAG_APPEND_TO_GROUP the group's old items are replaced by the new ones.
        if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(groupId);
        }
        for (ResolveInfo info : found) {
            // specificIndex tells which entry of specifics matched; a negative value means the
            // general intent matched.
            Intent option = new Intent(info.specificIndex < 0 ? intent : specifics[info.specificIndex]);
            option.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            MenuItem item = add(groupId, itemId, order, info.loadLabel(pm)).setIcon(info.loadIcon(pm))
                    .setIntent(option);
            // Only items that came from specifics are reported back, each at its index in
            // specifics.
            if (outSpecificItems != null && info.specificIndex >= 0) {
                outSpecificItems[info.specificIndex] = item;
            }
        }
        // Returns how many activities were found, which is also how many items were added.
        return found.size();
    }

    @Override
    public void removeItem(int id) {
        // Scans from the end, so only the last item with that id goes. With no match, nothing
        // changes and no presenter is told.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getItemId() == id) {
                items.remove(i);
                onItemsChanged(true);
                return;
            }
        }
    }

    @Override
    public void removeGroup(int groupId) {
        boolean removed = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getGroupId() == groupId) {
                items.remove(i);
                removed = true;
            }
        }
        // Presenters hear of the removal once, and only if an item went.
        if (removed) {
            onItemsChanged(true);
        }
    }

    @Override
    public void clear() {
        items.clear();
        // expandedItem is dropped because its item no longer exists.
        expandedItem = null;
        onItemsChanged(true);
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == group) {
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        return !getVisibleItems().isEmpty();
    }

    @Override
    public MenuItem findItem(int id) {
        // Searches depth first: an item's own id is checked before its submenu, and the first
        // match in order wins.
        for (MenuItemImpl item : items) {
            if (item.getItemId() == id) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem found = item.getSubMenu().findItem(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return items.get(index);
    }

    /** Closes the menu: every live presenter hears that all menus are closing. */
    @Override
    public void close() {
        for (MenuPresenter presenter : livePresenters()) {
            presenter.updateMenu(this, true);
        }
    }

    private MenuItemImpl findShortcut(int keyCode, KeyEvent event) {
        // In qwerty mode the key's character is lowercased and compared with alphabetic shortcuts;
        // otherwise the key's number is compared with numeric shortcuts.
        char wanted = qwertyMode ? Character.toLowerCase((char) event.getUnicodeChar())
                : event.getNumber();
        for (MenuItemImpl item : items) {
            char shortcut = qwertyMode ? item.getAlphabeticShortcut() : item.getNumericShortcut();
            // A shortcut of 0 means none and never matches, and disabled items are passed over.
            if (shortcut != 0 && shortcut == wanted && item.isEnabled()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        MenuItemImpl item = findShortcut(keyCode, event);
        // A matched shortcut runs like a tap, with no preferred presenter.
        return item != null && performItemAction(item, null, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return findShortcut(keyCode, event) != null;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // An unknown id makes findItem return null, which performItemAction answers with false.
        return performItemAction(findItem(id), null, flags);
    }

    /**
     * Switches between alphabetic (qwerty) and numeric shortcuts; a change is the menu mode change
     * the callback hears of.
     */
    @Override
    public void setQwertyMode(boolean isQwerty) {
        // Setting the same mode again leaves the callback silent.
        if (qwertyMode != isQwerty) {
            qwertyMode = isQwerty;
            if (callback != null) {
                callback.onMenuModeChange(this);
            }
        }
    }
}

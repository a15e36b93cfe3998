/*
 * Keeps one menu entry's state and implements MenuItem over it, with the owning MenuBuilder as the
 * shared hub. Setters that change what is displayed call menu.onItemsChanged, passing true for
 * visibility and show-as-action changes and false for title, icon and enabled changes. invoke()
 * tries the click handlers in a fixed order, and the icon and a provider's action view are built
 * lazily on first get and then cached. Expansion state is not held here but in the menu's single
 * expandedItem field, so at most one item per menu reports itself as expanded.
 */
package app.printer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of a {@link MenuBuilder}. A click goes to the item's own listener first, then to the
 * menu's callback, then to the item's intent. Changes that alter what a presenter shows are
 * reported to the owning menu.
 */
public final class MenuItemImpl implements MenuItem {
    /**
     * The owning menu supplies the context for resources and activities, receives change reports
     * and holds the expanded-item slot.
     */
    private final MenuBuilder menu;
    private final int group;
    private final int id;
    private final int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    /**
     * Zero means no pending resource. The two setIcon overloads clear each other's field, so only
     * one icon source is set at a time.
     */
    private int iconRes;
    private Intent intent;
    private char shortcutNumeric;
    private char shortcutAlphabetic;
    private boolean checkable;
    private boolean checked;
    private boolean visible = true;
    private boolean enabled = true;
    /**
     * Bit flags tested by requestsActionButton and expandActionView; zero asks for nothing.
     */
    private int showAsAction;
    /**
     * The action view and action provider exclude each other: setting one clears the other.
     */
    private View actionView;
    private ActionProvider actionProvider;
    private SubMenuBuilder subMenu;
    private OnMenuItemClickListener clickListener;
    private OnActionExpandListener expandListener;
    /** Set by the menu's flagActionItems when this item goes to the action bar. */
    boolean isActionButton;

    MenuItemImpl(MenuBuilder menu, int group, int id, int order, CharSequence title, int showAsAction) {
        this.menu = menu;
        this.group = group;
        this.id = id;
        this.order = order;
        this.title = title;
        this.showAsAction = showAsAction;
    }

    /** Runs the item's action; true when something handled it. */
    boolean invoke() {
        // The first handler that returns true ends the chain. For example, if the listener and the
        // menu callback both return false and an intent is set, the activity is started and the
        // result is true. The provider's default action is tried only when no intent is set.
        if (clickListener != null && clickListener.onMenuItemClick(this)) {
            return true;
        }
        if (menu.dispatchMenuItemSelected(menu, this)) {
            return true;
        }
        if (intent != null) {
            menu.context.startActivity(intent);
            return true;
        }
        return actionProvider != null && actionProvider.onPerformDefaultAction();
    }

    /** Whether the item asks for a place in the action bar. */
    boolean requestsActionButton() {
        // For example, IF_ROOM combined with WITH_TEXT leaves a nonzero result and gives true,
        // while NEVER, which sets neither bit, gives false.
        return (showAsAction & (SHOW_AS_ACTION_ALWAYS | SHOW_AS_ACTION_IF_ROOM)) != 0;
    }

    void setSubMenu(SubMenuBuilder subMenu) {
        this.subMenu = subMenu;
        // subMenu must not be null because it is dereferenced here. The header takes the current
        // title now, and setTitle keeps it in sync afterwards.
        subMenu.setHeaderTitle(title);
    }

    @Override public int getItemId() { return id; }
    @Override public int getGroupId() { return group; }
    @Override public int getOrder() { return order; }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        if (subMenu != null) {
            subMenu.setHeaderTitle(title);
        }
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        // The resource is resolved through the menu's context. An unknown id makes getString
        // throw.
        return setTitle(menu.context.getString(title));
    }

    @Override public CharSequence getTitle() { return title; }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        titleCondensed = title;
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title has been set.
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        // Clearing the resource id stops getIcon from loading a resource over the drawable just
        // set.
        iconRes = 0;
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // Dropping the drawable makes getIcon load this resource on the next call.
        icon = null;
        this.iconRes = iconRes;
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public Drawable getIcon() {
        // A resource icon is loaded on first use and then kept.
        if (icon == null && iconRes != 0) {
            icon = TintDrawableManager.getDrawable(menu.context, iconRes);
            iconRes = 0;
        }
        return icon;
    }

    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        shortcutNumeric = numericChar;
        // The alphabetic shortcut is stored in lower case, so 'P' and 'p' give the same value. The
        // numeric shortcut is stored as given.
        shortcutAlphabetic = Character.toLowerCase(alphaChar);
        return this;
    }

    @Override public MenuItem setNumericShortcut(char numericChar) { shortcutNumeric = numericChar; return this; }
    @Override public char getNumericShortcut() { return shortcutNumeric; }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        shortcutAlphabetic = Character.toLowerCase(alphaChar);
        return this;
    }

    @Override public char getAlphabeticShortcut() { return shortcutAlphabetic; }
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    @Override public boolean isCheckable() { return checkable; }
    @Override public MenuItem setChecked(boolean checked) { this.checked = checked; return this; }
    @Override public boolean isChecked() { return checked; }

    @Override
    public MenuItem setVisible(boolean visible) {
        this.visible = visible;
        menu.onItemsChanged(true);
        return this;
    }

    @Override
    public boolean isVisible() {
        // A provider that overrides visibility has the last word.
        if (actionProvider != null && actionProvider.overridesItemVisibility()) {
            // Both flags must be true. For example, if visible is true but the provider reports
            // false, the item is hidden, and setVisible(false) hides it whatever the provider
            // says.
            return visible && actionProvider.isVisible();
        }
        return visible;
    }

    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; menu.onItemsChanged(false); return this; }
    @Override public boolean isEnabled() { return enabled; }
    @Override public boolean hasSubMenu() { return subMenu != null; }
    @Override public SubMenu getSubMenu() { return subMenu; }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * The item carries no context-menu info.
     */
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }

    @Override
    public void setShowAsAction(int actionEnum) {
        showAsAction = actionEnum;
        menu.onItemsChanged(true);
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        actionView = view;
        // Dropping the provider makes getActionView return this view instead of building one from
        // the provider.
        actionProvider = null;
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        // The view is inflated without a parent and is not attached.
        return setActionView(LayoutInflater.from(menu.context).inflate(resId, null, false));
    }

    @Override
    public View getActionView() {
        if (actionView == null && actionProvider != null) {
            // The provider's view is created once and cached until setActionView or
            // setActionProvider replaces it.
            actionView = actionProvider.onCreateActionView(this);
        }
        return actionView;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
        // Clearing the cached view lets the new provider build its own view on the next get.
        actionView = null;
        return this;
    }

    @Override public ActionProvider getActionProvider() { return actionProvider; }

    /** Expands the action view; the menu then keeps this item as its expanded item. */
    @Override
    public boolean expandActionView() {
        // Expansion needs both the collapse flag and an action view, and the view may be built
        // from the provider by this very check. A listener that returns false then vetoes the
        // expansion.
        if ((showAsAction & SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW) == 0 || getActionView() == null) {
            return false;
        }
        if (expandListener != null && !expandListener.onMenuItemActionExpand(this)) {
            return false;
        }
        // The menu has one slot, so any item that held it before stops reporting
        // isActionViewExpanded.
        menu.expandedItem = this;
        return true;
    }

    @Override
    public boolean collapseActionView() {
        // Only the item in the menu's slot can collapse; for any other item this returns false
        // without calling the listener.
        if (menu.expandedItem != this) {
            return false;
        }
        if (expandListener != null && !expandListener.onMenuItemActionCollapse(this)) {
            return false;
        }
        menu.expandedItem = null;
        return true;
    }

    @Override public boolean isActionViewExpanded() { return menu.expandedItem == this; }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        expandListener = listener;
        return this;
    }

    @Override
    public String toString() {
        // A null title prints as an empty string.
        return title != null ? title.toString() : "";
    }
}
